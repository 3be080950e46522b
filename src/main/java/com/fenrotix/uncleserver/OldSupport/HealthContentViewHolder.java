/*
 * View holder that keeps the data binding of one item_health_coin_min row. The binding's root
 * becomes the holder's itemView through super. ContentAdapter fetches the binding to set the bean
 * and the click tag.
 */
package com.fenrotix.uncleserver.OldSupport;

import android.support.v7.widget.RecyclerView;

import com.fenrotix.uncleserver.databinding.ItemHealthCoinMinBinding;

public class HealthContentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    ItemHealthCoinMinBinding itemHealthCoinMinBinding;
    public HealthContentViewHolder(ItemHealthCoinMinBinding itemHealthCoinMinBinding) {
        super(itemHealthCoinMinBinding.getRoot());
        this.itemHealthCoinMinBinding=itemHealthCoinMinBinding;
    }

    public ItemHealthCoinMinBinding getItemHealthCoinMinBinding() {
        return itemHealthCoinMinBinding;
    }

    /**
     * Replacing the binding does not change itemView, which stays the root passed to the
     * constructor.
     */
    public void setItemHealthCoinMinBinding(ItemHealthCoinMinBinding itemHealthCoinMinBinding) {
        this.itemHealthCoinMinBinding = itemHealthCoinMinBinding;
    }
}
