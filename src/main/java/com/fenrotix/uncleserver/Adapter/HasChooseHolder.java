/*
 * Holds the label text and delete icon of one chosen-tag row, found once per inflated row so
 * HasChooseAdapter can bind without repeated lookups.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class HasChooseHolder extends RecyclerView.ViewHolder {
    public ImageView iv_pic;
    public TextView tv_lable_name;

    public HasChooseHolder(View itemView) {
        super(itemView);
        this.tv_lable_name = (TextView) itemView.findViewById(R.id.tv_lable_name);
        this.iv_pic = (ImageView) itemView.findViewById(R.id.iv_delete);
    }
}
