/*
 * Wraps the binding of one inflated house-area row so the adapter can rebind it later; the
 * binding's root view becomes the RecyclerView item view.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.support.v7.widget.RecyclerView;

import com.fenrotix.uncleserver.databinding.ItemHouseAreaBinding;

public class HouseAreaViewHolder extends RecyclerView.ViewHolder{
    ItemHouseAreaBinding itemHouseAreaBinding;
    public HouseAreaViewHolder( ItemHouseAreaBinding itemHouseAreaBinding) {
        super(itemHouseAreaBinding.getRoot());
        this.itemHouseAreaBinding=itemHouseAreaBinding;
    }

    public ItemHouseAreaBinding getItemHouseAreaBinding() {
        return itemHouseAreaBinding;
    }

    /**
     * Replaces only the stored binding; the item view given to the superclass at construction
     * stays the same.
     */
    public void setItemHouseAreaBinding(ItemHouseAreaBinding itemHouseAreaBinding) {
        this.itemHouseAreaBinding = itemHouseAreaBinding;
    }
}
