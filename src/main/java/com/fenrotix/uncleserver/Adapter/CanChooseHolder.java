/*
 * Holds the two child views of a row, the label text from tv_lable_name and the image found under
 * iv_delete, looked up once when the holder is created.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class CanChooseHolder extends RecyclerView.ViewHolder {
    public TextView tv_lable_name;
    public ImageView iv_pic;

    public CanChooseHolder(View itemView) {
        super(itemView);
        tv_lable_name = (TextView) itemView.findViewById(R.id.tv_lable_name);
        iv_pic = (ImageView) itemView.findViewById(R.id.iv_delete);
    }
}
