/*
 * Shows a full-width, single-button notice built on the dialog_balance_dialog layout, with its ok
 * action chosen by type in onCreate. Types 100 and 10 behave as a fixed-text dismiss notice and a
 * jump to the message list. Any other value, including the default 0, passes the tap to okListener
 * instead of navigating. Cancel starts hidden, and its handler closes the dialog and finishes a
 * PayCostActivity host.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Order.PayCostActivity;

public class TaoCanCouponDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private TextView detail_tv;
    private TextView ok;
    private TextView cancel;
    private String title;
    private int type;
    private final String orderid;

    public TaoCanCouponDialog(Context context, String orderid, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
    }

    public TaoCanCouponDialog(Context context, String orderid, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
        this.type = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_dialog);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        android.view.WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParam);
        title_tv.setText(title);
        // This is the default body line. Type 100 swaps it for fixed centered text, and setContent
        // after show() replaces it for every type.
        detail_tv.setText("点击确认查看");
        cancel.setVisibility(View.GONE);
        // type 100 only dismisses, so nothing else happens on ok.
        if (type == 100) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cancel.setVisibility(View.GONE);
            detail_tv.setText("恭喜你领取成功\n请至“我的”-“优惠券”查看\n\n每个用户限领一次");
            detail_tv.setGravity(Gravity.CENTER);
        } else if (type == 10) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the message list before dismissing, so the tap both navigates and
                    // closes the dialog.
                    context.startActivity(new Intent(context, MessageListActivity.class));
                    dismiss();
                }
            });
        } else {
            // This branch neither dismisses nor navigates. Closing is left to okListener, and with
            // no listener set the tap does nothing.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener!=null){
                        okListener.tabOk();
                    }
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then finishes the host only when it is a PayCostActivity.
                dismiss();
                if (context instanceof PayCostActivity) {
                    ((PayCostActivity) context).finish();
                }
            }
        });
    }

    /**
     * Ignored before onCreate, so the constructor title still wins at show time.
     */
    public void setTitle(String titleStr) {
        if (title_tv != null) {
            title_tv.setText(titleStr);
        }
    }

    /**
     * detail_tv is bound only in onCreate, so call this after show(). A null content keeps the
     * current text.
     */
    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }

    /**
     * Read when ok is tapped, so it can be set after show().
     */
    public OkListener okListener;

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    public interface OkListener {
        void tabOk();
    }
}
