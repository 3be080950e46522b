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

/**
 * Notice with a title, a message and one confirm button. The booking screens show it when the
 * chosen aunt is busy at the new time, then set the confirm action with setSure.
 */
public class ChangeDialog extends Dialog {
    private String title;
    private String content;
    private TextView sure_tv;
    private View.OnClickListener sureListener;

    public ChangeDialog(Context context, String title, String content) {
        super(context, R.style.dim_dialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_tip);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.detail_tv)).setText(content);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        // Without a listener the button just closes the dialog.
        sure_tv.setOnClickListener(sureListener != null ? sureListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callers set this right after show(), when the button already exists; set earlier, it is
     * applied in onCreate.
     */
    public void setSure(View.OnClickListener listener) {
        this.sureListener = listener;
        if (sure_tv != null) {
            sure_tv.setOnClickListener(listener);
        }
    }
}
