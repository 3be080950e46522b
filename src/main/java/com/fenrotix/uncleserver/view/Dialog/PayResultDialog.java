/*
 * Dialog that reports a payment outcome with one visible action. OK or a first back press opens
 * OrderDetialActivity for the orderid given to the constructor, finishes every tracked activity
 * except MainActivity, and closes the dialog, so the detail page opens above the main screen. The
 * cancel button is hidden in onCreate, so its handler only runs if it is made visible again.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

public class PayResultDialog extends Dialog {
    private final Context context;
    private String orderid;
    private TextView ok, cancel, title_tv;

    public PayResultDialog(Context context, String orderid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payresult);

        // A transparent window background lets the layout's own shape show without the default
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Window window = getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        cancel.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid));
                // MainActivity is skipped so it stays as the root under the newly started detail
                // screen.
                for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
                    Activity activity = MyApplication.mActivityList.get(i);
                    if (activity instanceof MainActivity) {
                        continue;
                    }
                    activity.finish();
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
                dismiss();
            }
        });
    }

    /**
     * title_tv is bound only in onCreate, so call this after the dialog has been shown.
     */
    public void setTitle(String str) {
        title_tv.setText(str);
    }

    /**
     * 对话框 拦截 返回键 点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            context.startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid));
            for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
                Activity activity = MyApplication.mActivityList.get(i);
                if (activity instanceof MainActivity) {
                    continue;
                }
                activity.finish();
            }
            dismiss();

            return true;
        }
        return false;
    }
}
