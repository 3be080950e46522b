/*
 * Lists hot service names as plain strings, one per row in tv_category_name, and passes the tapped
 * name to the PassDataListener the screen has set.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.R;

import java.util.List;

/**
 * 首页热门服务适配器
 */

public class HotServiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Set by the screen through setPassDataListener. Taps are ignored until it is set.
     */
    PassDataListener passDataListener;

    public HotServiceAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setPassDataListener(PassDataListener listener) {
        this.passDataListener = listener;
    }

    /**
     * The listener is read at tap time, so setting it after binding still takes effect. Each bind
     * replaces the row's previous click handler with one carrying the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.tv_category_name, item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passDataListener != null)
                    passDataListener.transferContent(item);
            }
        });

    }
}
