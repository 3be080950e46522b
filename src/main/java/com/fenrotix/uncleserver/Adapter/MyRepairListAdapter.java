/*
 * Shows repair records through BaseQuickAdapter, which inflates the layoutResId given to the
 * constructor and calls convert for each RepairBean. convert copies title, content, location, add
 * time and station into the row's text views and attaches a click handler.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.RepairBean;

import java.util.List;

public class MyRepairListAdapter extends BaseQuickAdapter<RepairBean, BaseViewHolder> {

    PassDataListener passDataListener;

    public void setPassDataListener(PassDataListener passDataListener) {
        this.passDataListener = passDataListener;
    }


    public MyRepairListAdapter(int layoutResId, @Nullable List<RepairBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RepairBean item) {
        helper.setText(R.id.tv_title, item.getRepair_title());
        helper.setText(R.id.tv_content, item.getRepair_content());
        helper.setText(R.id.tv_location, item.getRepair_location());
        helper.setText(R.id.tv_time, item.getRepair_add_time());
        helper.setText(R.id.tv_station, item.getRepair_station());

        // A tap passes only the repair id to the PassDataListener. The field is read at tap time,
        // so a listener set after binding still receives taps, and with none set the tap is
        // ignored.
        helper.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //响应事件
                if (passDataListener != null) {
                    passDataListener.transferContent(item.getRepair_id());
                }
            }
        });
    }
}
