/*
 * Holds one package row with text views for name, kind, price and underlined price plus a picture
 * view, all found by id once in the constructor. It has the same fields as MyHomeViewHolder except
 * the ll_line container.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class MyViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_taocan_name, tv_taocan_kind, tv_price, tv_price_underline;

    public ImageView iv_pic;

    public MyViewHolder(View itemView) {
        super(itemView);
        tv_taocan_name = (TextView) itemView.findViewById(R.id.tv_taocan_name);
        tv_taocan_kind = (TextView) itemView.findViewById(R.id.tv_taocan_kind);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_price_underline = (TextView) itemView.findViewById(R.id.tv_price_underline);
        iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
    }
}
