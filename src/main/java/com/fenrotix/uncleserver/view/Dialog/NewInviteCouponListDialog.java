/*
 * Reuses NewUserCouponListDialog's onCreate and swaps only its two hooks: the title text and the
 * row adapter, here InviteCouponAdapter with the same button text and color.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.widget.ListView;

import com.fenrotix.uncleserver.Adapter.InviteCouponAdapter;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * The coupons won by an accepted invitation: the new-user pack dialog with the invite rows.
 */
public class NewInviteCouponListDialog extends NewUserCouponListDialog {

    public NewInviteCouponListDialog(BaseActivity activity, NewUserCouponListResult result) {
        super(activity, result);
    }

    @Override
    protected String getTitleText() {
        return "邀请成功，恭喜获得优惠券";
    }

    @Override
    protected void setAdapter(ListView listView) {
        InviteCouponAdapter adapter = new InviteCouponAdapter(activity);
        // A null result or coupon list gives an empty adapter instead of a crash; activity and
        // result are the parent's protected fields.
        adapter.setData(result != null && result.getCouponData() != null ? result.getCouponData()
                : new ArrayList<NewUserCouponListResult.CouponDataBean>(), "去使用", "#FF6A3C");
        listView.setAdapter(adapter);
    }
}
