/*
 * Shows a full-width dialog with one posted request: its title, category, condition, timeline,
 * price and profession. The constructor only stores the values. onCreate inflates the layout,
 * binds the views, sizes the window and copies each value into its text view. When type is 1, the
 * price is shown as a discount figure with the unit label hidden; otherwise the raw price is shown
 * with the unit label. Both buttons dismiss the dialog and also finish the host when it is an
 * OrderToSay. The take-order button then opens PosterActivity.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.view.Mine.PosterActivity;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.math.BigDecimal;

/**
 * 提交需求弹窗
 */

public class PosterDialog extends Dialog {
    /**
     * Display values held until onCreate runs. A null or empty text value is shown as an empty
     * string; price is handled separately according to type.
     */
    private String title, categorystr, condition, timeline, price, prof;
    /**
     * A value of 1 means price holds a number to be shown as a discount; any other value shows
     * price as given, with the unit label.
     */
    private int type;
    private BaseActivity context;
    private ImageView del_iv;
    private TextView title_tv, categorystr_tv, condition_tv, timeline_tv, price_tv, prof_tv, unit_tv;
    /**
     * rl_content and go_receive are public but are only assigned in onCreate, so they are null
     * before the dialog is first shown.
     */
    public RelativeLayout rl_content;
    public ImageView go_receive;

    public PosterDialog(BaseActivity context, String title, String categorystr, String condition, String timeline, String price, String prof, int type) {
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

    /**
     * Sets only the host. All display fields stay null and type stays 0, so onCreate shows empty
     * texts and takes the non-discount price branch.
     */
    public PosterDialog(BaseActivity context, String cancel_order) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public ImageView getDel_iv() {
        return del_iv;
    }

    /**
     * onCreate overwrites del_iv with the inflated view and attaches the close listener to that
     * view. A view set here before show is replaced, and one set after show gets no listener.
     */
    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        categorystr_tv = (TextView) findViewById(R.id.categorystr_tv);
        condition_tv = (TextView) findViewById(R.id.condition_tv);
        timeline_tv = (TextView) findViewById(R.id.timeline_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        prof_tv = (TextView) findViewById(R.id.prof_tv);
        unit_tv = (TextView) findViewById(R.id.unit_tv);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        go_receive = (ImageView) findViewById(R.id.go_receive);
        // Zeroing the decor padding and using MATCH_PARENT width lets the dialog span the screen
        // edge to edge, with height fitted to content.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setWindowAnimations(R.style.dialog_anim);//加载动画
        if (!CommonUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            title_tv.setText("");
        }
        if (!CommonUtils.isEmpty(categorystr)) {
            categorystr_tv.setText(categorystr);
        } else {
            categorystr_tv.setText("");
        }
        if (!CommonUtils.isEmpty(condition)) {
            condition_tv.setText(condition);
        } else {
            condition_tv.setText("");
        }
        if (!CommonUtils.isEmpty(timeline)) {
            timeline_tv.setText(timeline);
        } else {
            timeline_tv.setText("");
        }
        // Example: price "85" gives 85 / 10 = 8.5, which is scaled to one decimal and shown as
        // "8.5折". Price "7" gives "0.7折". A null or non-numeric price throws from the BigDecimal
        // constructor.
        if (type == 1) {
            unit_tv.setVisibility(View.GONE);
            BigDecimal bigDecimal = new BigDecimal(price);
            // Dividing by 10 always gives an exact, terminating result, so divide needs no
            // rounding mode here. The half-up rounding happens in the next step.
            BigDecimal discount = bigDecimal.divide(new BigDecimal(10));
            BigDecimal roundedDiscount = discount.setScale(1, BigDecimal.ROUND_HALF_UP);
            String str = roundedDiscount.toPlainString();
            price_tv.setText("" + str + "折");
        } else {
            price_tv.setText(price);
            unit_tv.setVisibility(View.VISIBLE);
        }
        if (!CommonUtils.isEmpty(prof)) {
            prof_tv.setText(prof);
        } else {
            prof_tv.setText("");
        }
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The host activity is closed only when it is an OrderToSay; other hosts stay on
                // screen.
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        //接单
        go_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
                // Launches PosterActivity with the string extra "type" = "1". The dialog's own
                // context is used, since the host may already be finishing.
                getContext().startActivity(new Intent(context, PosterActivity.class).putExtra("type","1"));
            }
        });
    }


    /**
     * Only delegates to Dialog.show; the views do not exist until this first triggers onCreate.
     */
    @Override
    public void show() {
        super.show();
    }

}
