/*
 * Holds a footer row's container, icon and text views. They are looked up once in the constructor
 * so an adapter can change them through the getters without repeated findViewById calls.
 */
package com.fenrotix.uncleserver.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class FootViewHolder extends RecyclerView.ViewHolder {

    LinearLayout  mMore;
    ImageView mIcon;
    TextView mTv;

    public FootViewHolder(View view) {
        super(view);
        mIcon= (ImageView) view.findViewById(R.id.icon_iv);
        mTv= (TextView) view.findViewById(R.id.tv);
        mMore= (LinearLayout) view.findViewById(R.id.mMore);


    }

    public ImageView getmIcon() {
        return mIcon;
    }

    public TextView getmTv() {
        return mTv;
    }

    public LinearLayout getmMore() {
        return mMore;
    }
}
