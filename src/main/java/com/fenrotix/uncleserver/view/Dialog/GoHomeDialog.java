/*
 * One-button notice dialog: onCreate sizes the window to the full screen width, hides the cancel
 * button and shows the constructor's orderid text in the detail view. Ok only dismisses the
 * dialog.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class GoHomeDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private TextView cancel;
    private TextView ok;
    private TextView detail_tv;

    /**
     * Shown as is in detail_tv; the constructor is its only source.
     */
    private String orderid;

    public GoHomeDialog(Context context, String orderid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_home);
        ok = findViewById(R.id.ok_tv);
        cancel = findViewById(R.id.cancel_tv);
        title_tv = findViewById(R.id.title_tv);
        detail_tv = findViewById(R.id.detail_tv);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Window window = this.getWindow();

        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        // Full screen width, with the height following the content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        // Hiding cancel leaves ok, which only dismisses, as the one visible action.
        cancel.setVisibility(View.GONE);
        detail_tv.setText(orderid);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoHomeDialog.this.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((BaseActivity)(context)).finish();
                GoHomeDialog.this.dismiss();
            }
        });

    }

    /**
     * title_tv is looked up in onCreate, so this works only after the dialog has been shown.
     */
    public void setTitle(String title) {
        title_tv.setText(title);
    }
}
