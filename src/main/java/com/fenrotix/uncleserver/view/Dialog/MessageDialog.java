/*
 * Shows a full-width dimmed dialog with the caller's title and a fixed insufficient-balance
 * message. The confirm button, labelled for recharging, opens a RechargeDialog and then closes
 * this dialog. The cancel button only closes it. Views are bound and wired in onCreate, so all of
 * this is set up when the dialog is first shown.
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

public class MessageDialog extends Dialog {
    /**
     * Created only when confirm is tapped, so it is null until then.
     */
    private RechargeDialog rechargeDialog;
    /**
     * Kept so the click handler can build the RechargeDialog from the same context this dialog was
     * created with.
     */
    private final Context context;
    private String title;
    private TextView ok, cancel;
    private TextView title_tv, detail_tv;

    public MessageDialog(Context context, String title) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.title = title;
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
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // The dialog spans the screen width and fits its height to content. The decor padding is
        // zeroed above so the width reaches both edges.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        title_tv.setText(title);
        // The message text is fixed here; only the title comes from the constructor.
        detail_tv.setText("您的余额不足");
        ok.setText("充值");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new dialog is shown before this one is dismissed, so there is no moment when
                // neither dialog is on screen.
                rechargeDialog = new RechargeDialog(context);
                rechargeDialog.show();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
