/*
 * Exposes the single tvHouseArea view of the item_health_coin_min layout and holds the
 * SecondListBean it displays. The static inflate and bind methods create the concrete binding
 * through ViewDataBinding. setSecondListBean is abstract, and ItemHealthCoinMinBindingImpl uses it
 * to observe the bean and schedule a rebind; the getter returns the stored field.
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
import com.fenrotix.uncleserver.result.HealthCheckResult;

public abstract class ItemHealthCoinMinBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvHouseArea;
    /**
     * Set only through setSecondListBean and may be null, in which case the subclass shows the
     * unchosen style and no name.
     */
    @Bindable
    protected HealthCheckResult.FirstListBean.SecondListBean mSecondListBean;

    /**
     * _localFieldCount is the number of observable objects the binding can watch; the subclass
     * passes 1, for the bean.
     */
    protected ItemHealthCoinMinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvHouseArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHouseArea = tvHouseArea;
    }
    public abstract void setSecondListBean(@Nullable HealthCheckResult.FirstListBean.SecondListBean SecondListBean);
    @Nullable
    public HealthCheckResult.FirstListBean.SecondListBean getSecondListBean() {
        return mSecondListBean;
    }
    @NonNull
    public static ItemHealthCoinMinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHealthCoinMinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemHealthCoinMinBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_health_coin_min, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHealthCoinMinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHealthCoinMinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemHealthCoinMinBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_health_coin_min, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from item_health_coin_min, using the default binding
     * component.
     */
    public static ItemHealthCoinMinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemHealthCoinMinBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemHealthCoinMinBinding)bind(bindingComponent, view, R.layout.item_health_coin_min);
    }
}
