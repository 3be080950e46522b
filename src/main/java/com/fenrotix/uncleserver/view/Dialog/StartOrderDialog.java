/*
 * Shows a full-width, single-button notice whose ok action is chosen by type when onCreate runs.
 * With type 100 it becomes a plain dismiss notice with fixed centered text, and type 10 opens the
 * message list. Any other value, including the 0 left by the three-argument constructor, opens the
 * order detail screen for orderid. A host that is a PayCostActivity is finished after the detail
 * screen opens and on cancel.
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
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.Order.PayCostActivity;

public class StartOrderDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private TextView detail_tv;
    private TextView ok;
    private TextView cancel;
    private String title;
    private int type;
    private final String orderid;

    public StartOrderDialog(Context context, String orderid, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
    }

    public StartOrderDialog(Context context, String orderid, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
        this.type = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payresult);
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
        // This is the default body line. The type 100 branch replaces it, and setContent after
        // show() overrides it for every type.
        detail_tv.setText("点击确认查看");
        // Cancel is hidden whatever the type, which leaves ok as the only visible button.
        cancel.setVisibility(View.GONE);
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
                    context.startActivity(new Intent(context, MessageListActivity.class));
                    dismiss();
                }
            });
        } else {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is passed as the "orderid" extra. The steps run in order: start the
                    // detail screen, dismiss, then finish the host only when it is a
                    // PayCostActivity; any other host stays open.
                    context.startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid));
                    dismiss();
                    if (context instanceof PayCostActivity) {
                        ((PayCostActivity) context).finish();
                    }
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before finishing a PayCostActivity host, so the dialog is closed
                // before its activity goes away.
                dismiss();
                if (context instanceof PayCostActivity) {
                    ((PayCostActivity) context).finish();
                }
            }
        });
    }

    /**
     * Before onCreate, title_tv is null and the call is ignored, so the constructor title is what
     * onCreate then shows.
     */
    public void setTitle(String titleStr) {
        if (title_tv != null) {
            title_tv.setText(titleStr);
        }
    }

    /**
     * There is no null-view guard, because detail_tv exists only after onCreate. A null content
     * keeps the current text.
     */
    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }
}
