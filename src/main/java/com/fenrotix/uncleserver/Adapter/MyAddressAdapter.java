/*
 * Lists saved addresses for the personal-center address picker: onCreateViewHolder inflates one
 * item_my_address row into a MyAddressHolder, and onBindViewHolder fills its five text views from
 * the Address at that position. Tapping a row writes that address's province, city, name, area and
 * coordinates into the shared MyApplication state. It then returns result code 100 to the host
 * with the area under "city" and finishes the host. The Context given to the constructor therefore
 * has to be an Activity.
 */
package com.fenrotix.uncleserver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.result.TaskResult;

import java.util.List;

/**
 * 个人中心的地址选择
 */

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<Address> mDatas;

    public BtnTapListener btnTapListener;

    public void setBtnTabListener(BtnTapListener btnTapListener) {
        this.btnTapListener = btnTapListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and onBindViewHolder see
     * later changes to it once the adapter is notified.
     */
    public MyAddressAdapter(Context context, List<Address> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_my_address,
                parent, false);
        return new MyAddressHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyAddressHolder myAddressHolder, int i) {
        final Address address = mDatas.get(i);

        // TextUtils.isEmpty is true for both null and "", so a missing field shows blank; setting
        // "" explicitly also clears text that a recycled holder kept from its previous row.
        if (!TextUtils.isEmpty(address.getAddressname())) {
            myAddressHolder.tv_address_name.setText(address.getAddressname());
        } else {
            myAddressHolder.tv_address_name.setText("");
        }

        if (!TextUtils.isEmpty(address.getAddressdetail())) {
            myAddressHolder.tv_address_detail.setText(address.getAddressdetail());
        } else {
            myAddressHolder.tv_address_detail.setText("");
        }

        if (!TextUtils.isEmpty(address.getRname())) {
            myAddressHolder.tv_user_name.setText(address.getRname());
        } else {
            myAddressHolder.tv_user_name.setText("");
        }

        if (!TextUtils.isEmpty(address.getSex())) {
            myAddressHolder.tv_sex_name.setText(address.getSex());
        } else {
            myAddressHolder.tv_sex_name.setText("");
        }

        if (!TextUtils.isEmpty(address.getPhone())) {
            myAddressHolder.tv_phone.setText(address.getPhone());
        } else {
            myAddressHolder.tv_phone.setText("");
        }


        myAddressHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //响应事件
                String name = address.getAddressname();
                String lat = address.getLatitude();
                String lon = address.getLongitude();
                String city = address.getCity();
                // The area, not the city, is what gets stored with setArea and sent back under the
                // "city" extra.
                String cityname = address.getArea();
                MyApplication.mUserInfo.setProvince(address.getProvience());
                MyApplication.mUserInfo.setBig_city(city);
                MyApplication.mUserInfo.setAoiName(name);
                MyApplication.mUserInfo.setArea(cityname);
                // Both coordinates must be numeric strings: Float.parseFloat throws on null or
                // unparsable text, and at that point the MyApplication fields above are already
                // updated but no result is set and the activity is not finished.
                MyApplication.latitude = Float.parseFloat(lat);
                MyApplication.longitude = Float.parseFloat(lon);
                ((Activity)mContext).setResult(100,new Intent().putExtra("city",cityname));
                ((Activity)mContext).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface BtnTapListener{
        void btnClick(TaskResult.PointInfoVauleBean infoVauleBean);

    }

}
