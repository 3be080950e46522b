/*
 * Shows a full-width dialog built from dialog_payresult, with the detail text preset to "点击确认查看".
 * Cancel only dismisses, while OK has no handler until setListener supplies one. The views are
 * looked up in onCreate, so setListener and setContentString need the dialog to be shown first.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * 功能：对话框
 */
public class ServiceCompleteDialog extends Dialog {
    private final Context context;

    private TextView ok, cancel;
    private TextView title_tv, detail_tv;


    //最普通
    public ServiceCompleteDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payresult);
        ok = (TextView) this.findViewById(R.id.ok_tv);
        cancel = (TextView) this.findViewById(R.id.cancel_tv);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        detail_tv = (TextView) this.findViewById(R.id.detail_tv);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // This default stays until setContentString replaces it after show().
        detail_tv.setText("点击确认查看");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //title
    public void setTitle(String title) {
        // The null check makes a call before onCreate do nothing instead of failing.
        if (title_tv != null)
            title_tv.setText(title);
    }

    //内容
    public void setContentString(String content) {
        // Null keeps the preset text, while an empty string clears it.
        if (content != null) {
            detail_tv.setText(content);
        }
    }


    /**
     * The dialog does not dismiss itself on OK, so the listener must call dismiss() if the dialog
     * should close.
     */
    public void setListener(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }
}
