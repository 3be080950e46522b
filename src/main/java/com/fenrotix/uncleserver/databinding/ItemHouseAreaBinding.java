/*
 * Exposes the tvHouseArea view of the item_house_area layout and holds the
 * HouseAreaResult.HouseSquareBean it binds to. The static inflate and bind methods obtain the
 * concrete binding for that layout through ViewDataBinding. setHouseSquareBean is abstract, and
 * the getter returns the stored field.
 */
package com.fenrotix.uncleserver.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.HouseAreaResult;

public abstract class ItemHouseAreaBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvHouseArea;
    /**
     * Returned by getHouseSquareBean; it stays null until a subclass assigns it.
     */
    @Bindable
    protected HouseAreaResult.HouseSquareBean mHouseSquareBean;

    /**
     * _localFieldCount is the number of observable objects the binding can watch.
     */
    protected ItemHouseAreaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvHouseArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHouseArea = tvHouseArea;
    }
    public abstract void setHouseSquareBean(@Nullable HouseAreaResult.HouseSquareBean HouseSquareBean);
    @Nullable
    public HouseAreaResult.HouseSquareBean getHouseSquareBean() {
        return mHouseSquareBean;
    }
    @NonNull
    public static ItemHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemHouseAreaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_house_area, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHouseAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemHouseAreaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_house_area, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from item_house_area, using the default binding component.
     */
    public static ItemHouseAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemHouseAreaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemHouseAreaBinding)bind(bindingComponent, view, R.layout.item_house_area);
    }
}
