/*
 * Holds one saved-address row for MyAddressAdapter. The constructor looks up the five text views
 * for address name, address detail, user name, sex and phone once, so binding only has to set
 * their text.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class MyAddressHolder extends RecyclerView.ViewHolder {

    public TextView tv_address_name, tv_address_detail, tv_user_name, tv_sex_name, tv_phone;

    public MyAddressHolder(View itemView) {
        super(itemView);
        tv_address_name = (TextView) itemView.findViewById(R.id.tv_address_name);
        tv_address_detail = (TextView) itemView.findViewById(R.id.tv_address_detail);

        tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        tv_sex_name = (TextView) itemView.findViewById(R.id.tv_sex_name);
        tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
    }
}
