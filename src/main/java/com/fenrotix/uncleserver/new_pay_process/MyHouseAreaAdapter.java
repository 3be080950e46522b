/*
 * Shows a list of house-area entries in a RecyclerView, one data-bound row each. Creating a row
 * makes this adapter the row's click listener, binding stores the row's position as the root
 * view's tag, and onClick reads that tag back for the listener set through the setter. The list is
 * kept by reference, so getItemCount reads its current size each time.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.databinding.ItemHouseAreaBinding;
import com.fenrotix.uncleserver.result.HouseAreaResult;

import java.util.List;

public class MyHouseAreaAdapter extends RecyclerView.Adapter<HouseAreaViewHolder> implements View.OnClickListener{
    private List<HouseAreaResult.HouseSquareBean> houseBeanList;
    private OnItemOnClickListener onItemOnClickListener;

    public MyHouseAreaAdapter(List<HouseAreaResult.HouseSquareBean> houseBeanList) {
        this.houseBeanList=houseBeanList;
    }
    public OnItemOnClickListener getOnItemOnClickListener() {
        return onItemOnClickListener;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }


    @NonNull
    @Override
    public HouseAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHouseAreaBinding houseAreaBinding=
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.item_house_area,parent,false);
        // One adapter instance is the listener for every row, so rows are told apart only by the
        // tag set during binding.
        houseAreaBinding.getRoot().setOnClickListener(this);
        return new HouseAreaViewHolder(houseAreaBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseAreaViewHolder holder, int position) {
        ItemHouseAreaBinding itemHouseAreaBinding=holder.getItemHouseAreaBinding();
        itemHouseAreaBinding.setHouseSquareBean(houseBeanList.get(position));
        // the position is read back in onClick
        itemHouseAreaBinding.getRoot().setTag(position);
        // Applies the bean at once rather than on the next frame, so a recycled row does not
        // briefly show its previous entry.
        itemHouseAreaBinding.executePendingBindings();

    }

    @Override
    public int getItemCount() {
        return houseBeanList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener is set; the tag is always set during binding, so the
        // cast finds a position.
        if (onItemOnClickListener!=null){
            onItemOnClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(View view , int postion);
    }
}
