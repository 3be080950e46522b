/*
 * Exposes the views of the dialog_choose_house_area layout as typed fields and holds the two
 * values the layout binds to: a ChooseHouseBean that supplies the texts and image, and a
 * ChooseAreaDialog.EventProxy that receives button clicks. Callers get an instance from the static
 * inflate or bind methods, which go through ViewDataBinding and return the concrete binding for
 * that layout. They then pass data in with the setters. The setters are abstract:
 * DialogChooseHouseAreaBindingImpl stores each value, records what changed and schedules a rebind.
 * The getters just return the protected fields that those setters write.
 */
package com.fenrotix.uncleserver.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.new_pay_process.ChooseAreaDialog;

public abstract class DialogChooseHouseAreaBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivWash;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final RecyclerView recyHouseAre;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final TextView tvIncrease;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvReduce;
    @NonNull
    public final TextView tvServerHour;
    @NonNull
    public final TextView tvSmallTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUnit;
    /**
     * Written by the subclass setter and read at click time, so while it is null the three buttons
     * do nothing.
     */
    @Bindable
    protected ChooseAreaDialog.EventProxy mEventproxy;
    
    @Bindable
    protected ChooseHouseBean mChooseHouseBean;
    
    /**
     * Receives the views the subclass already located in the inflated hierarchy; _localFieldCount
     * is the number of observable objects the binding can watch.
     */
    protected DialogChooseHouseAreaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMore, ImageView ivWash, LinearLayout llContent, RecyclerView recyHouseAre,
         TextView tvDes, TextView tvIncrease, TextView tvNext, TextView tvPrice, TextView tvReduce,
         TextView tvServerHour, TextView tvSmallTitle, TextView tvTitle, TextView tvUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore;
        this.ivWash = ivWash;
        this.llContent = llContent;
        this.recyHouseAre = recyHouseAre;
        this.tvDes = tvDes;
        this.tvIncrease = tvIncrease;
        this.tvNext = tvNext;
        this.tvPrice = tvPrice;
        this.tvReduce = tvReduce;
        this.tvServerHour = tvServerHour;
        this.tvSmallTitle = tvSmallTitle;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
    }
    /**
     * Implementations store the value in mEventproxy and request a rebind; the getter below only
     * returns that field.
     */
    public abstract void setEventproxy(@Nullable ChooseAreaDialog.EventProxy Eventproxy);
    @Nullable
    public ChooseAreaDialog.EventProxy getEventproxy() {
        return mEventproxy;
    }
    public abstract void setChooseHouseBean(@Nullable ChooseHouseBean ChooseHouseBean);
    @Nullable
    public ChooseHouseBean getChooseHouseBean() {
        return mChooseHouseBean;
    }
    @NonNull
    public static DialogChooseHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogChooseHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DialogChooseHouseAreaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_choose_house_area, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogChooseHouseAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogChooseHouseAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (DialogChooseHouseAreaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_choose_house_area, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from dialog_choose_house_area, using the default binding
     * component.
     */
    public static DialogChooseHouseAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogChooseHouseAreaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DialogChooseHouseAreaBinding)bind(bindingComponent, view, R.layout.dialog_choose_house_area);
    }
}
