/*
 * Shows a full-width, content-height dialog with a title, a detail text and an OK button whose
 * action depends on the type given at construction. Type 100 shows a fixed centered message and OK
 * only closes the dialog. Type 10 makes OK open MessageListActivity. Any other type, including the
 * 0 left by the three-argument constructor, makes OK open NewMallOrderListActivity for orderid and
 * finish every listed activity that is not a MainActivity. setTitle does nothing until onCreate
 * has found the views.
 */
package com.fenrotix.uncleserver.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Order.PayCostActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

public class MallOrderDialog extends Dialog {
    private final Context context;
    private final String orderid;
    private TextView cancel;
    private TextView ok;
    private TextView title_tv;
    private TextView detail_tv;
    private String title;
    private int type;

    /**
     * type keeps its default of 0, so OK takes the order-list branch.
     */
    public MallOrderDialog(Context context, String orderid, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
    }

    public MallOrderDialog(Context context, String orderid, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payresult);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Window dialogWindow = this.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        this.getWindow().setAttributes(lp);
        title_tv.setText(title);
        detail_tv.setText("点击确认查看");
        // Cancel is hidden for every type, so its listener below only has an effect if the view is
        // made visible again.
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
        } else if (type==10){
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MessageListActivity.class));
                    dismiss();
                }
            });
        }else {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewMallOrderListActivity.class)
                            .putExtra("orderid", orderid));
                    // Walks MyApplication.mActivityList by index and finishes each activity that
                    // is not a MainActivity. With [MainActivity, PayCostActivity] in the list,
                    // only PayCostActivity is finished.
                    for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
                        Activity mActivity = MyApplication.mActivityList.get(i);
                        if (!(mActivity instanceof MainActivity)) {
                            mActivity.finish();
                        }
                    }
                    dismiss();
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then finishes the host only if it is a PayCostActivity; any
                // other host stays open.
                dismiss();
                if (context instanceof PayCostActivity) {
                    ((PayCostActivity) context).finish();
                }
            }
        });
    }

    /**
     * This is an overload of Dialog's setTitle taking a String, and it writes to title_tv instead
     * of the window title. Before onCreate title_tv is null, so the call is skipped and the
     * constructor's title is what gets shown.
     */
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    /**
     * A null content leaves the current detail text as it is.
     */
    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }
}
