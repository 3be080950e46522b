/*
 * Holds one package row with name, kind, price, underlined price, picture and a line container.
 * The constructor finds each view by id once, so an adapter binding the row only sets content.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * Description :  拥有套餐的布局
 */
class MyHomeViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_taocan_name, tv_taocan_kind, tv_price, tv_price_underline;

    public ImageView iv_pic;
    public LinearLayout ll_line;

    public MyHomeViewHolder(View itemView) {
        super(itemView);
        tv_taocan_name = (TextView) itemView.findViewById(R.id.tv_taocan_name);
        tv_taocan_kind = (TextView) itemView.findViewById(R.id.tv_taocan_kind);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_price_underline = (TextView) itemView.findViewById(R.id.tv_price_underline);

        iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);

        // ll_line is cast to LinearLayout, so the cast fails if R.id.ll_line in the inflated
        // layout is another view type.
        ll_line = (LinearLayout) itemView.findViewById(R.id.ll_line);

    }


}
