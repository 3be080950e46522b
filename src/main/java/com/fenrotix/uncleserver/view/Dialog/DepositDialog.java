/*
 * Shows a promotional image together with the current user's invitation code. onCreate inflates
 * the layout, sizes and animates the window, loads picUrl into iv_receive through Glide and reads
 * the code from MyApplication.mUserInfo. Closing via del_iv dismisses the dialog and, when the
 * host is an OrderToSay screen, finishes that activity too. Tapping the image closes this dialog
 * and opens a NineBannerDialog with btn_url.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;

public class DepositDialog extends Dialog {
    private ImageView del_iv, iv_receive;
    private BaseActivity context;
    private TextView tv_invitecode;
    private String invitation_code, picUrl = "";
    /**
     * The one-argument constructor leaves this null, and the image tap passes it on as it is.
     */
    private List<String> btn_url;

    public DepositDialog(BaseActivity context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public DepositDialog(BaseActivity context, String url, List<String> btn_url) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.picUrl = url;
        this.btn_url = btn_url;
    }

    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deposit);
        iv_receive = (ImageView) findViewById(R.id.iv_receive);
        tv_invitecode = (TextView) findViewById(R.id.tv_invite_code);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        // Read on each onCreate, so mUserInfo must already be set when the dialog is first shown.
        invitation_code = MyApplication.mUserInfo.getInvitation_code();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
        Glide.with(context).load(picUrl).into(iv_receive);
        tv_invitecode.setText(invitation_code);
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        iv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any cancel listener the caller set also
                // fires before the next dialog opens.
                cancel();
                new NineBannerDialog(context, btn_url).show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The same close path as the del_iv listener: dismiss, then finish an OrderToSay host.
     */
    private void cancelDiagel() {
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }
}
