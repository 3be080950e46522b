/*
 * Binds one house-area row: a HouseSquareBean drives the background, text colour and text of one
 * TextView. Setting the bean, or a state notification from it, ORs 0x1 into the dirty mask and
 * asks for a rebind. invalidateAll puts 0x2 in the mask instead. executeBindings takes and clears
 * the mask under the lock, and if either bit is set it recomputes all three properties from the
 * current bean. The constructor calls invalidateAll, so the first pass always runs.
 */
package com.fenrotix.uncleserver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrotix.uncleserver.BR;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.HouseAreaResult;

/**
 * Data-binding output for item_house_area: shows houseSquareBean.square in tvHouseArea, styled
 * as chosen when houseSquareBean.state is 1. The root is tagged layout/item_house_area_0 and
 * tvHouseArea binding_1.
 */
public class ItemHouseAreaBindingImpl extends ItemHouseAreaBinding {
    @NonNull
    private final View mboundView0;
    // 0x1: bean or its state changed, 0x2: full refresh
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemHouseAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the two tagged views, the root and the TextView, into an array at
        // indexes 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemHouseAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only slot 0, the bean, is used.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        this.mboundView0 = (View) bindings[0];
        // The tags only served to locate the views in mapBindings, so they are cleared once the
        // views are held.
        this.mboundView0.setTag(null);
        this.tvHouseArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the mask rather than ORing into it, and no bit is lost by that:
            // executeBindings recomputes everything whichever bit is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bits are cleared only in executeBindings, so this stays true until a binding pass
            // has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.houseSquareBean == variableId) {
            setHouseSquareBean((HouseAreaResult.HouseSquareBean) variable);
            return true;
        }
        // Any other variable id reports false, so the caller knows this binding has no such
        // variable.
        return false;
    }

    @Override
    public void setHouseSquareBean(@Nullable HouseAreaResult.HouseSquareBean HouseSquareBean) {
        // slot 0 observes the bean: its notifyChange() from setState rebinds the row
        updateRegistration(0, HouseSquareBean);
        this.mHouseSquareBean = HouseSquareBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that the bean variable now points elsewhere.
        notifyPropertyChanged(BR.houseSquareBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the bean registered in setHouseSquareBean. Notifications for any other
        // property return false and cause no rebind.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.state)) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and zeroed in one locked step. A change that arrives while the
            // views are being set marks new bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) == 0) return;
        HouseAreaResult.HouseSquareBean bean = mHouseSquareBean;
        // A null bean counts as not chosen. For example, state 0 or 2 gives the unchosen shape
        // with black text, and only state 1 gives the blue style.
        boolean chosen = bean != null && bean.getState() == 1;
        ViewBindingAdapter.setBackground(tvHouseArea, getDrawableFromResource(tvHouseArea,
                chosen ? R.drawable.serve_repair_shape : R.drawable.serve_repair_unchoose_shape));
        tvHouseArea.setTextColor(getColorFromResource(tvHouseArea, chosen ? R.color.home_blue_color : R.color.black));
        // A null bean clears the text instead of leaving the previous row's value.
        TextViewBindingAdapter.setText(tvHouseArea, bean == null ? null : bean.getSquare());
    }
}
