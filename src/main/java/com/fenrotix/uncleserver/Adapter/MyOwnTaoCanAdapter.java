/*
 * Lists the user's purchased packages. Each OrderlistsBean becomes a my_taocan_item row showing
 * order number, package text, remaining time and expiry text, and Glide loads the package picture
 * as the row's background. A tap hands the bean and its position to the ItemClickListener set
 * through setItemClickListener; with none set, the tap does nothing.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.result.MyTaoCanListResult;

import java.util.List;

/**
 * 我的套餐列表
 */

public class MyOwnTaoCanAdapter extends RecyclerView.Adapter<MyTaocanHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<MyTaoCanListResult.OrderlistsBean> mDatas;
    public MyOwnTaoCanAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyOwnTaoCanAdapter(Context context, List<MyTaoCanListResult.OrderlistsBean> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyTaocanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.my_taocan_item,
                parent, false);
        return new MyTaocanHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyTaocanHolder myAddressHolder, final int position) {
        final MyTaoCanListResult.OrderlistsBean orderlistsBean = mDatas.get(position);
        // getDuration is parsed as milliseconds and divided by 1000 in long arithmetic before
        // secToTime, so "90500" becomes 90 seconds and the spare 500 ms are dropped; a null or
        // non-numeric duration throws while binding.
        String remainTime = CommonUtils.secToTime(Long.parseLong(orderlistsBean.getDuration())/1000);
        myAddressHolder.tv_order_num.setText(orderlistsBean.getOrdernum());
        myAddressHolder.tv_taocan_name.setText(orderlistsBean.getCombostr());
        myAddressHolder.tv_remain_time.setText(remainTime);
        myAddressHolder.tv_ava_per.setText(orderlistsBean.getExpirDateStr());
        // A custom ViewTarget is needed because ll_bg is a LinearLayout, not an ImageView; once
        // the load finishes, the drawable's current frame is set as its background.
        Glide.with(mContext).load(orderlistsBean.getPicurl()).into(new ViewTarget<View, GlideDrawable>(myAddressHolder.ll_bg) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                getView().setBackground(resource.getCurrent());
            }
        });
        myAddressHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //响应事件
                if (itemClickListener != null) {
                    // position is the index captured when this row was last bound.
                    itemClickListener.itemClick(orderlistsBean, position);
                }
            }
        });


    }

    public interface ItemClickListener {
        void itemClick(MyTaoCanListResult.OrderlistsBean canListBean, int postion);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
