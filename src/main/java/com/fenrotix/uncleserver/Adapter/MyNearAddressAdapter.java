/*
 * Shows address-name suggestions as plain strings. Each row inflates item_address_name into a
 * MyNearAddressHolder and puts the string at that index into its single text view. A
 * BtnTapListener can be stored, but binding attaches no click handler to the rows.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址联想
 */

public class MyNearAddressAdapter extends RecyclerView.Adapter<MyNearAddressHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * This empty list is replaced by the constructor's argument, so the adapter works on the
     * caller's list; that argument must be non-null because getItemCount calls size on it.
     */
    private List<String> mDatas = new ArrayList<>();

    public BtnTapListener btnTapListener;

    public MyNearAddressAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setBtnTabListener(BtnTapListener btnTapListener) {
        this.btnTapListener = btnTapListener;
    }


    @Override
    public MyNearAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_address_name,
                parent, false);
        return new MyNearAddressHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyNearAddressHolder viewHolder, int i) {
        final String name = mDatas.get(i);
        viewHolder.tv_address_name.setText(name);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface BtnTapListener{
        void btnClick(TaskResult.PointInfoVauleBean infoVauleBean);
    }

}
