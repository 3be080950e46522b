/*
 * Shows a coupon pop-up filled from values handed to a constructor. The constructors only store
 * those values, and onCreate, which runs on the first show(), inflates the layout, makes the
 * window full width with the dialog animation, then fills the category, validity and amount views.
 * The amount row is chosen by type first and grantType second. Type 1 shows price as a one-decimal
 * discount, grantType 4 shows only the free-order label, and anything else shows the raw price
 * with condition as its caption. Tapping del_iv dismisses the dialog.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.math.BigDecimal;

/**
 * 优惠券弹出框
 */
public class CouponDialog extends Dialog {
    private ImageView del_iv;
    private TextView price_tv, condition_tv, categorystr_tv, timeline_tv, unit_tv, title_tv, prof_tv;
    private BaseActivity context;
    private String price, timeline, prof, title, categorystr, condition;
    private int type;
    public RelativeLayout rl_content;
    //grantType == 4 免单
    private int grantType;
    private TextView tv_grantName;

    public CouponDialog(BaseActivity context, String title, String categorystr, String condition, String timeline, String price, String prof, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.categorystr = categorystr;
        this.condition = condition;
        this.timeline = timeline;
        this.price = price;
        this.prof = prof;
        this.type = type;
    }

    //带投放的优惠券类型 grantType
    public CouponDialog(BaseActivity context, String title, String categorystr, String condition, String timeline, String price, String prof, int type, int grantType) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.categorystr = categorystr;
        this.condition = condition;
        this.timeline = timeline;
        this.price = price;
        this.prof = prof;
        this.type = type;
        this.grantType = grantType;
    }

    /**
     * Keeps only the context. Every text field stays null and type and grantType stay 0, so
     * onCreate falls through to the raw-price branch.
     */
    public CouponDialog(BaseActivity context, String url) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * Returns null until onCreate has bound the close view; a view passed to setDel_iv is
     * overwritten there.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_coupon);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        unit_tv = (TextView) findViewById(R.id.unit_tv);
        tv_grantName = (TextView) findViewById(R.id.tv_grantName);
        categorystr_tv = (TextView) findViewById(R.id.categorystr_tv);
        timeline_tv = (TextView) findViewById(R.id.timeline_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);

        // Full-width, content-height window with the decor padding removed, so the layout's own
        // margins decide where the card's edges sit.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);

        // Falls back to a fixed platform-wide label when no category is given.
        if (!CommonUtils.isEmpty(categorystr)) {
            categorystr_tv.setText(categorystr);
        } else {
            categorystr_tv.setText("全平台通用");
        }

        // An empty timeline writes an empty string, so no default text from the layout is left
        // showing.
        if (!CommonUtils.isEmpty(timeline)) {
            timeline_tv.setText(timeline);
        } else {
            timeline_tv.setText("");
        }

        // Type 1 divides price by ten and rounds half-up to one place, e.g. "85.5" gives 8.55 and
        // shows "8.6". Dividing by ten always terminates, so divide without a scale cannot throw,
        // but a null or non-numeric price throws from the BigDecimal constructor.
        if (type == 1) {
            unit_tv.setVisibility(View.GONE);
            BigDecimal b1 = new BigDecimal(price);
            BigDecimal b2 = new BigDecimal(10);
            String price1 = b1.divide(b2).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            price_tv.setText(price1);
            tv_grantName.setText("折扣");
        } else {
            //免单
            if (grantType == 4) {
                // Free-order coupons hide both the amount and its unit, leaving only the label.
                price_tv.setVisibility(View.GONE);
                tv_grantName.setText("免单");
                unit_tv.setVisibility(View.GONE);
            } else {
                // Other coupons show price as given, make the unit visible and use condition as
                // the caption.
                price_tv.setText(price);
                tv_grantName.setText(condition);
                unit_tv.setVisibility(View.VISIBLE);
            }
        }

        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
