/*
 * Builds a reusable confirm/cancel dialog whose constructors store a title and, optionally, a type
 * code, an order id and a category id, or a phone number. onCreate inflates the layout, stretches
 * the window to full width and uses the type code to choose which buttons show. The confirm button
 * dismisses the dialog and then calls every registered listener in turn: ok-tap, recharge and
 * call-phone. The text setters write into views found in onCreate, so they need the dialog to have
 * been created, normally by show(), before they are called.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * 通用提示Dialog
 */
public class MultCustomDialog extends Dialog {
    private final Context context;
    private String title;
    private TextView ok, cancel;
    private TextView title_tv, detail_tv;
    public OkTapListener okTapListener;
    public RechargeListener rechargeListener;
    public CallPhoneListener callPhoneListener;
    /**
     * Value 1 hides the cancel button and its divider, and 2 makes both buttons visible. Any other
     * value leaves the layout's own visibility, including the default 0 from the constructors that
     * take no type.
     */
    private int type;
    private String orderid;
    private String categoryid;
    private String phone;
    private TextView tv_content;
    private LinearLayout ll_line;

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    /**
     * title_tv is assigned in onCreate, so this needs the dialog to have been created first.
     */
    public void setTitleGone() {
        title_tv.setVisibility(View.GONE);
    }

    public void setOkTapListener(OkTapListener listener) {
        this.okTapListener = listener;
    }

    /**
     * Leaves type at 0 and the ids and phone null, so the listeners receive nulls if invoked.
     */
    public MultCustomDialog(Context context, String title) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
    }

    public MultCustomDialog(Context context, String title, String phone) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
        this.phone = phone;
    }

    public MultCustomDialog(Context context, String title, int type, String orderid, String categoryid) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
        this.type = type;
        this.orderid = orderid;
        this.categoryid = categoryid;
    }

    public MultCustomDialog(Context context, String title, int type) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mult_line);
        tv_content = (TextView) findViewById(R.id.content_tv);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);

        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        title_tv.setText(title);
        // A type-1 dialog has a single confirm button; hiding ll_line as well removes the
        // separator that sat between the two buttons.
        if (type == 1) {
            cancel.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        } else if (type == 2) {
            cancel.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before any callback runs. Each non-null listener is
                // called, so registering several makes one tap fire all of them, in this order.
                dismiss();
                if (okTapListener != null) {
                    okTapListener.tabOk(orderid, categoryid);
                }
                if (rechargeListener != null) {
                    rechargeListener.rechargeLongService(orderid, categoryid);
                }
                if (callPhoneListener != null) {
                    callPhoneListener.callPhone(phone);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone listener fires from cancel too, so with a call-phone listener set,
                // either button triggers callPhone before the dialog closes.
                if (callPhoneListener != null) {
                    callPhoneListener.callPhone(phone);
                }
                dismiss();
            }
        });
    }

    public interface OkTapListener {
        void tabOk(String orderId, String categoryid);
    }

    public interface RechargeListener {
        void rechargeLongService(String orderid, String categoryid);
    }

    public interface CallPhoneListener {
        void callPhone(String phone);
    }

    //自定义标题
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    //自定义提示内容
    public void setContent(String content) {
        // Only the argument is checked for null; detail_tv must already be bound by onCreate.
        if (content != null) {
            detail_tv.setText(content);
        }
    }

    public void setOkText(String content) {
        // A null or empty string keeps the layout's existing button text. The same rule applies to
        // the cancel and next-content setters below.
        if (!TextUtils.isEmpty(content)) {
            ok.setText(content);
        }
    }

    public void setCancleText(String content) {
        if (!TextUtils.isEmpty(content)) {
            cancel.setText(content);
        }
    }

    /**
     * Writes to content_tv, a view separate from detail_tv, which setContent fills.
     */
    public void setNextContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }
}
