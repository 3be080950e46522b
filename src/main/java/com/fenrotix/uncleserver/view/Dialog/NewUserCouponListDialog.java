/*
 * Builds a full-width coupon list dialog from a NewUserCouponListResult. onCreate, run on first
 * show, sets the layout and window size, then asks the overridable getTitleText and setAdapter for
 * the title and rows, so subclasses such as NewInviteCouponListDialog change only those two. The
 * activity passed in serves both as the dialog's context and as the starter of MyCouponActivity.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotix.uncleserver.Adapter.NewCouponAdapter;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * The new-user coupon pack: lists the coupons the user was given. Each row's button opens the
 * service the coupon is for; "查看全部" opens the user's coupons.
 */
public class NewUserCouponListDialog extends Dialog {
    /**
     * Kept as BaseActivity so the adapter and the coupon screen intent get an activity context;
     * subclasses read it too.
     */
    protected BaseActivity activity;
    protected NewUserCouponListResult result;

    public NewUserCouponListDialog(BaseActivity activity, NewUserCouponListResult result) {
        super(activity, R.style.dim_dialog);
        this.activity = activity;
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_gift_list);
        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the layout span the window edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ((TextView) findViewById(R.id.title_tv)).setText(getTitleText());
        setAdapter((ListView) findViewById(R.id.coupon_lv));
        findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.look_all_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before starting the screen, so the dialog is not still showing over
                // the activity when the user returns.
                dismiss();
                activity.startActivity(new Intent(activity, MyCouponActivity.class));
            }
        });
    }

    protected String getTitleText() {
        return "新人专享优惠券";
    }

    /**
     * Empty list when result or its coupons are null, so the dialog still opens with no rows.
     */
    protected void setAdapter(ListView listView) {
        NewCouponAdapter adapter = new NewCouponAdapter(activity);
        adapter.setData(result != null && result.getCouponData() != null ? result.getCouponData()
                : new ArrayList<NewUserCouponListResult.CouponDataBean>(), "去使用", "#FF6A3C");
        listView.setAdapter(adapter);
    }
}
