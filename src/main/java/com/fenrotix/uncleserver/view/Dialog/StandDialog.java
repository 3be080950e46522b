/*
 * Shows a full-width confirm dialog whose title comes from the constructor and whose body and
 * button labels can be changed through setters once onCreate has bound the views. The int type
 * picks which buttons show. Each constructor fills a different subset of title, type, order and
 * category ids, and phone, and leaves the rest null or 0. Taps forward these stored values to
 * whichever public listeners are set at tap time, so listeners may be attached before or after
 * show().
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class StandDialog extends Dialog {
    private final Context context;
    private LinearLayout ll_line;
    private TextView title_tv;
    private TextView detail_tv;
    private TextView ok;
    private TextView cancel;
    private String title;
    private int type;
    private String orderid;
    private String categoryid;

    /**
     * Handed to callPhoneListener on cancel; stays null unless the constructor taking phone was
     * used.
     */
    private String phone;

    public StandDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    public StandDialog(Context context, String title,String phone) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.phone = phone;
    }

    public StandDialog(Context context, String title, int type, String orderid, String categoryid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
        this.orderid = orderid;
        this.categoryid = categoryid;
    }

    public StandDialog(Context context, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
    }

    /**
     * title_tv is bound only in onCreate, so this must run after show(); before that the field is
     * still null.
     */
    public void setTitleGone() {
        title_tv.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stand);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        android.view.WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        Window win = getWindow();
        // Zeroing the decor padding together with a MATCH_PARENT width lets the dialog span the
        // whole screen width, while the height wraps the content.
        win.getDecorView().setPadding(0, 0, 0, 0);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParam);
        title_tv.setText(title);
        // type 1 hides cancel and the divider between the buttons. type 2 forces both buttons
        // visible. Any other value, including the 0 left by the two constructors without type,
        // keeps the layout's own visibility.
        if (type == 1) {
            cancel.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        }else if (type == 2){
            cancel.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls okTapListener and then rechargeListener, so both run
                // when both are set. Each gets orderid and categoryid, which are null unless the
                // five-argument constructor was used.
                dismiss();
                if (okTapListener != null) {
                    okTapListener.tabOk(orderid, categoryid);
                }
                if (rechargeListener != null) {
                    rechargeListener.rechargeLongService(orderid, categoryid);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ok, cancel hands phone to its listener before dismissing.
                if (callPhoneListener != null) {
                    callPhoneListener.callPhone(phone);
                }
                dismiss();
            }
        });
    }

    public CallPhoneListener callPhoneListener;

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public interface CallPhoneListener {
        void callPhone(String phone);
    }

    public RechargeListener rechargeListener;

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public interface RechargeListener {
        void rechargeLongService(String orderId,String longServiceId);
    }

    public void setTitle(String titleStr) {
        if (title_tv != null) {
            title_tv.setText(titleStr);
        }
    }

    /**
     * A null content keeps the current text. detail_tv must already be bound, so call this after
     * show().
     */
    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }

    }

    /**
     * A null or empty label keeps the layout's default text. Like setContent, this needs onCreate
     * to have run.
     */
    public void setOkText(String okText) {
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }

    }

    public void setCancleText(String cancleText) {
        if (!TextUtils.isEmpty(cancleText)) {
            cancel.setText(cancleText);
        }

    }

    public OkTapListener okTapListener;

    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    public interface OkTapListener {
        void tabOk(String orderid, String categoryid);
    }


}
