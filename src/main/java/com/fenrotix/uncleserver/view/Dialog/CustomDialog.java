/*
 * A general confirm box. Constructors store the title plus an optional phone, type, orderid and
 * categoryid, and onCreate inflates the layout, sizes the window full width and uses type to
 * decide whether the cancel button shows. The ok button dismisses, then calls every listener that
 * is set, passing orderid and categoryid. The cancel button passes phone to callPhoneListener
 * before dismissing. Views are bound in onCreate on the first show(), so setTitleGone, setContent,
 * setOkText and setCancleText need show() to have run first; only setTitle skips the update when
 * title_tv is still null.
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
 * 自定义dialog 可替代弹出窗口
 *
 */
public class CustomDialog extends Dialog {
    private final Context context;
    private TextView ok, detail_tv, cancel, title_tv;
    private String title, phone;
    private String orderid;
    private String categoryid;
    public OkTapListener okTapListener;
    public CallPhoneListener callPhoneListener;
    public RechargeListener rechargeListener;
    /**
     * Set only by the three- and five-argument constructors; the others leave it at 0.
     */
    private int type; //1 只显示确定 | 2 显示确定和取消
    private LinearLayout ll_line;

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }
    public void setTitleGone() {
        title_tv.setVisibility(View.GONE);
    }

    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    public CustomDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    public CustomDialog(Context context, String title, String phone) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.phone = phone;
    }

    public CustomDialog(Context context, String title, int type, String orderid, String categoryid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
        this.orderid = orderid;
        this.categoryid = categoryid;
    }

    public CustomDialog(Context context, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        title_tv.setText(title);

        // Type 1 hides cancel and the divider ll_line for a single-button box, and type 2 forces
        // both buttons visible. Any other value, including the default 0, leaves the inflated
        // layout's visibility untouched.
        switch (type) {
            case 1:
                cancel.setVisibility(View.GONE);
                ll_line.setVisibility(View.GONE);
                break;
            case 2:
                cancel.setVisibility(View.VISIBLE);
                ok.setVisibility(View.VISIBLE);
                break;
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying and does not stop after the first listener. If both
                // okTapListener and rechargeListener are set, both run with the same orderid and
                // categoryid, which are null unless the five-argument constructor was used.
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
                // phone is null unless the three-argument constructor supplied it; the listener
                // runs before the dialog is dismissed.
                if (callPhoneListener != null) {
                    callPhoneListener.callPhone(phone);
                }
                dismiss();
            }
        });
    }

    /**
     * A String overload of Dialog's setTitle that writes to the layout's title_tv, not the window
     * title. Before onCreate the call is dropped, and onCreate then shows the constructor's title
     * instead.
     */
    public void setTitle(String text) {
        if (title_tv != null) {
            title_tv.setText(text);
        }
    }

    /**
     * A null text keeps the current detail text, while an empty one clears it.
     */
    public void setContent(String text) {
        if (text != null) {
            detail_tv.setText(text);
        }
    }

    public void setOkText(String text) {
        // Empty or null text keeps the layout's default button label.
        if (!TextUtils.isEmpty(text)) {
            ok.setText(text);
        }
    }

    public void setCancleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancel.setText(text);
        }
    }

   //拨打电话
    public interface CallPhoneListener {
        void callPhone(String Phone);
    }

   //确定
    public interface OkTapListener {
        void tabOk(String orderid, String categoryid);
    }

    //长期服务充值
    public interface RechargeListener {
        void rechargeLongService(String orderid, String categoryid);
    }

}
