/*
 * Binds a ChooseHouseBean and an EventProxy to the dialog's views through a bit set of dirty
 * flags. Setters and bean field-change callbacks OR a bit into mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears the flags, calls only the bean getters whose bits are
 * set, and pushes those values into the image and text views. Clicks on the reduce, increase and
 * next buttons share one listener type tagged with ids 1 to 3, and _internalCallbackOnClick routes
 * them to the current EventProxy. After construction, each update of the shared mDirtyFlags
 * happens inside synchronized(this).
 */
package com.fenrotix.uncleserver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.BR;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.generated.callback.OnClickListener;
import com.fenrotix.uncleserver.new_pay_process.BindingAdapters;
import com.fenrotix.uncleserver.new_pay_process.ChooseAreaDialog;

public class DialogChooseHouseAreaBindingImpl extends DialogChooseHouseAreaBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 10);
        sViewsWithIds.put(R.id.tv_unit, 11);
        sViewsWithIds.put(R.id.recy_house_are, 12);
        sViewsWithIds.put(R.id.iv_more, 13);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogChooseHouseAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root at 0, the tagged views at 1 to 9 and the id-mapped views at 10
        // to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogChooseHouseAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; the bean is registered as local field 0 in
        // setChooseHouseBean.
        super(bindingComponent, root, 1
            , (ImageView) bindings[13]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[10]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            );
        // Clears the tags of the views located through binding tags; the four id-mapped views keep
        // theirs.
        this.ivWash.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDes.setTag(null);
        this.tvIncrease.setTag(null);
        this.tvNext.setTag(null);
        this.tvPrice.setTag(null);
        this.tvReduce.setTag(null);
        this.tvServerHour.setTag(null);
        this.tvSmallTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 is part of every view mask tested in
                // executeBindings, so this bit alone refreshes every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child bindings are included, so the only pending work is the dirty flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: eventproxy, 11: chooseHouseBean
        if (BR.eventproxy == variableId) {
            setEventproxy((ChooseAreaDialog.EventProxy) variable);
        }
        else if (BR.chooseHouseBean == variableId) {
            setChooseHouseBean((ChooseHouseBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventproxy(@Nullable ChooseAreaDialog.EventProxy Eventproxy) {
        this.mEventproxy = Eventproxy;
        synchronized(this) {
            // Bit 0x2 is in no mask tested by executeBindings, so a new proxy alone updates no
            // view; clicks pick it up because they read mEventproxy when they happen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventproxy);
        super.requestRebind();
    }
    public void setChooseHouseBean(@Nullable ChooseHouseBean ChooseHouseBean) {
        // Moves observation from any previous bean to this one, so later property changes on it
        // reach onFieldChange with local field id 0.
        updateRegistration(0, ChooseHouseBean);
        this.mChooseHouseBean = ChooseHouseBean;
        synchronized(this) {
            // 0x1 is in every field mask, so replacing the bean refreshes all six views driven by
            // the bean.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chooseHouseBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChooseHouseBean((ChooseHouseBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChooseHouseBean(ChooseHouseBean ChooseHouseBean, int fieldId) {
        // _all
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // imgUrl
        else if (fieldId == BR.imgUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // img_title
        else if (fieldId == BR.img_title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // img_content
        else if (fieldId == BR.img_content) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // price
        else if (fieldId == BR.price) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // hour_text
        else if (fieldId == BR.hour_text) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // desc
        else if (fieldId == BR.desc) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String descChooseHouseBeanDesc = null;
        ChooseAreaDialog.EventProxy eventproxy = mEventproxy;
        java.lang.String chooseHouseBeanImgContent = null;
        java.lang.String chooseHouseBeanImgTitle = null;
        java.lang.String chooseHouseBeanPrice = null;
        ChooseHouseBean chooseHouseBean = mChooseHouseBean;
        java.lang.String chooseHouseBeanHourText = null;
        java.lang.String chooseHouseBeanImgUrl = null;

        // 0x1fd is every bit except 0x2, so when only the proxy changed, no getter is called.
        if ((dirtyFlags & 0x1fdL) != 0) {
                // Each mask is the bean-replaced bit 0x1, plus the full-rebind bit 0x100, plus the
                // field's own bit. For example, a price change sets 0x20, which matches only
                // 0x121, so only getPrice is read and only tvPrice is updated.
                if ((dirtyFlags & 0x111L) != 0) {
                    // With a null bean the locals stay null, so the matching views are set to null
                    // below.
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.img_content
                        chooseHouseBeanImgContent = chooseHouseBean.getImg_content();
                    }
                }
                if ((dirtyFlags & 0x105L) != 0) {
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.imgUrl
                        chooseHouseBeanImgUrl = chooseHouseBean.getImgUrl();
                    }
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.img_title
                        chooseHouseBeanImgTitle = chooseHouseBean.getImg_title();
                    }
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.desc
                        descChooseHouseBeanDesc = chooseHouseBean.getDesc();
                    }
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.hour_text
                        chooseHouseBeanHourText = chooseHouseBean.getHour_text();
                    }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                    if (chooseHouseBean != null) {
                        // read chooseHouseBean.price
                        chooseHouseBeanPrice = chooseHouseBean.getPrice();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x105L) != 0) {
            // Passes the URL, which is null when no bean is set, to BindingAdapters.bindImageUrl
            // for ivWash.
            BindingAdapters.bindImageUrl(this.ivWash, chooseHouseBeanImgUrl);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.tvDes, descChooseHouseBeanDesc);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Listeners are attached only when the full-rebind bit is set, not on ordinary data
            // changes.
            this.tvIncrease.setOnClickListener(mCallback2);
            this.tvNext.setOnClickListener(mCallback3);
            this.tvReduce.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.tvPrice, chooseHouseBeanPrice);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tvServerHour, chooseHouseBeanHourText);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // tvSmallTitle shows img_content, while tvTitle below shows img_title.
            TextViewBindingAdapter.setText(this.tvSmallTitle, chooseHouseBeanImgContent);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, chooseHouseBeanImgTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // eventproxy != null
                boolean eventproxyJavaLangObjectNull = false;
                // eventproxy
                ChooseAreaDialog.EventProxy eventproxy = mEventproxy;


                eventproxyJavaLangObjectNull = (eventproxy) != (null);
                // With no proxy set, the click is ignored.
                if (eventproxyJavaLangObjectNull) {



                    // Source id 1 comes from tvReduce.
                    eventproxy.reduceTime();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // eventproxy != null
                boolean eventproxyJavaLangObjectNull = false;
                // eventproxy
                ChooseAreaDialog.EventProxy eventproxy = mEventproxy;


                eventproxyJavaLangObjectNull = (eventproxy) != (null);
                if (eventproxyJavaLangObjectNull) {



                    // Source id 2 comes from tvIncrease.
                    eventproxy.addTime();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // eventproxy != null
                boolean eventproxyJavaLangObjectNull = false;
                // eventproxy
                ChooseAreaDialog.EventProxy eventproxy = mEventproxy;


                eventproxyJavaLangObjectNull = (eventproxy) != (null);
                if (eventproxyJavaLangObjectNull) {



                    // Source id 3 comes from tvNext and uses the same null handling as the other
                    // cases.
                    eventproxy.nextStep();
                }
                break;
            }
        }
    }
}
