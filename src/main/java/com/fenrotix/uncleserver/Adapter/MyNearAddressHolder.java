/*
 * Holds one address-suggestion row for MyNearAddressAdapter, finding its only text view,
 * tv_address_name, once when the holder is created.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class MyNearAddressHolder extends RecyclerView.ViewHolder {

    public TextView tv_address_name;

    public MyNearAddressHolder(View itemView) {
        super(itemView);
        tv_address_name = (TextView) itemView.findViewById(R.id.tv_address_name);
    }
}
