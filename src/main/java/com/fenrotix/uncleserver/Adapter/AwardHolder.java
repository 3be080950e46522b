/*
 * Holds the views of one reward row in a RecyclerView: point count, required sign-in days, claim
 * state, background layout and background image. The fields are public and the class is
 * package-private, so adapters in this package set them directly when binding.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class AwardHolder extends RecyclerView.ViewHolder {

    /*积分*/
    public TextView tv_point_num;

    /*规定的天数*/
    public TextView tv_signDays;

    /*领取状态*/
    public TextView tv_receive_state;

    public RelativeLayout rl_bg;

    public ImageView iv_bg;

    /**
     * Each view is looked up once here, so binding a recycled row does no findViewById calls. An
     * id missing from the layout leaves its field null.
     */
    public AwardHolder(View itemView) {
        super(itemView);
        rl_bg = itemView.findViewById(R.id.rl_bg);
        tv_point_num = itemView.findViewById(R.id.tv_point_num);
        tv_receive_state = itemView.findViewById(R.id.tv_receive_state);
        tv_signDays = itemView.findViewById(R.id.tv_sign_days);
        iv_bg = itemView.findViewById(R.id.iv_bg);
    }
}
