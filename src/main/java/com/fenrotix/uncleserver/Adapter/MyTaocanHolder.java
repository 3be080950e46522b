/*
 * Holds one row of MyOwnTaoCanAdapter: text views for order number, package name, remaining time
 * and validity, plus ll_bg, the LinearLayout whose background receives the package picture. All
 * five views are found once in the constructor.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * Description : 我的套餐
 */
class MyTaocanHolder extends RecyclerView.ViewHolder {

    public TextView tv_order_num, tv_taocan_name, tv_remain_time, tv_ava_per;

    public LinearLayout ll_bg;

    public MyTaocanHolder(View itemView) {
        super(itemView);
        tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
        tv_taocan_name = (TextView) itemView.findViewById(R.id.tv_taocan_name);
        tv_remain_time = (TextView) itemView.findViewById(R.id.tv_remain_time);

        ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
        tv_ava_per = (TextView) itemView.findViewById(R.id.tv_ava_per);



    }
}
