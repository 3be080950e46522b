/*
 * Shows one SecondListBean in tvHouseArea: its name as text, and its isChoose value as the
 * background and text color. Setting the bean, or a change to its isChoose property, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the flags and
 * refreshes only what those bits cover. The flags are 0x1 for a replaced bean or all fields
 * changed, 0x2 for an isChoose change and 0x4 for a full rebind.
 */
package com.fenrotix.uncleserver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.BR;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.HealthCheckResult;

public class ItemHealthCoinMinBindingImpl extends ItemHealthCoinMinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemHealthCoinMinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root RelativeLayout at 0 and tvHouseArea at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHealthCoinMinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHouseArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls within both view masks in executeBindings, so it alone refreshes both
                // the style and the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: secondListBean
        if (BR.secondListBean == variableId) {
            setSecondListBean((HealthCheckResult.FirstListBean.SecondListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSecondListBean(@Nullable HealthCheckResult.FirstListBean.SecondListBean SecondListBean) {
        // Switches observation to the new bean, so its later isChoose notifications reach
        // onFieldChange as local field 0.
        updateRegistration(0, SecondListBean);
        this.mSecondListBean = SecondListBean;
        synchronized(this) {
            // 0x1 falls within both masks, so a new bean refreshes the name, the background and
            // the color.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.secondListBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSecondListBean((HealthCheckResult.FirstListBean.SecondListBean) object, fieldId);
        }
        return false;
    }
    /**
     * Only _all and isChoose request a rebind. A change notified for name returns false, so a new
     * name shows only after the bean is replaced or _all is notified.
     */
    private boolean onChangeSecondListBean(HealthCheckResult.FirstListBean.SecondListBean SecondListBean, int fieldId) {
        // _all
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isChoose
        else if (fieldId == BR.isChoose) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes made during this pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int secondListBeanIsChooseInt0 = 0;
        HealthCheckResult.FirstListBean.SecondListBean secondListBean = mSecondListBean;
        java.lang.String secondListBeanName = null;
        Drawable tvHouseAreaAndroidDrawableTvHouseAreaJavaLangObjectDrawableServeRepairUnchooseShapeTvHouseAreaAndroidDrawableServeRepairShape = null;
        boolean secondListBeanIsChooseInt0BooleanTrueBooleanFalse = false;
        int tvHouseAreaAndroidColorTvHouseAreaJavaLangObjectBlackTvHouseAreaAndroidColorTvHouseAreaJavaLangObjectHomeBlueColor = 0;

        // 0x7 is every bit, so any recorded change recomputes the style.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null bean leaves isChoose at 0, which is treated as not chosen.
                if (secondListBean != null) {
                    // read secondListBean.isChoose
                    secondListBeanIsChooseInt0 = secondListBean.getIsChoose();
                }
            // isChoose == 0 selects the unchosen look. For example, isChoose 1, or any other
            // nonzero value, gives serve_repair_shape and home_blue_color, while 0 or a null bean
            // gives serve_repair_unchoose_shape and black.
            secondListBeanIsChooseInt0BooleanTrueBooleanFalse = (secondListBeanIsChooseInt0) == (0);
            if((dirtyFlags & 0x7L) != 0) {
                if(secondListBeanIsChooseInt0BooleanTrueBooleanFalse) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read secondListBean.isChoose == 0 ? @drawable/serve_repair_unchoose_shape : @drawable/serve_repair_shape
                tvHouseAreaAndroidDrawableTvHouseAreaJavaLangObjectDrawableServeRepairUnchooseShapeTvHouseAreaAndroidDrawableServeRepairShape = ((secondListBeanIsChooseInt0BooleanTrueBooleanFalse) ? (getDrawableFromResource(tvHouseArea, R.drawable.serve_repair_unchoose_shape)) : (getDrawableFromResource(tvHouseArea, R.drawable.serve_repair_shape)));
                // read secondListBean.isChoose == 0 ? @color/black : @color/home_blue_color
                tvHouseAreaAndroidColorTvHouseAreaJavaLangObjectBlackTvHouseAreaAndroidColorTvHouseAreaJavaLangObjectHomeBlueColor = ((secondListBeanIsChooseInt0BooleanTrueBooleanFalse) ? (getColorFromResource(tvHouseArea, R.color.black)) : (getColorFromResource(tvHouseArea, R.color.home_blue_color)));
            // 0x5 leaves out the isChoose bit, so toggling isChoose does not read the name again.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (secondListBean != null) {
                        // read secondListBean.name
                        secondListBeanName = secondListBean.getName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // The background and text color are always set together from the same isChoose test.
            ViewBindingAdapter.setBackground(this.tvHouseArea, tvHouseAreaAndroidDrawableTvHouseAreaJavaLangObjectDrawableServeRepairUnchooseShapeTvHouseAreaAndroidDrawableServeRepairShape);
            this.tvHouseArea.setTextColor(tvHouseAreaAndroidColorTvHouseAreaJavaLangObjectBlackTvHouseAreaAndroidColorTvHouseAreaJavaLangObjectHomeBlueColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null name, or a null bean, sets the text to null.
            TextViewBindingAdapter.setText(this.tvHouseArea, secondListBeanName);
        }
    }
}
