/*
 * Shows a price in a full-width, animated dialog with a close icon. The price is applied once, in
 * onCreate. Closing the dialog dismisses it and, when the hosting activity is an OrderToSay,
 * finishes that activity as well.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class CommitcouponDialog extends Dialog {

    private BaseActivity context;
    private ImageView del_iv;
    private TextView num_tv;
    private String price;
    private int packetid;

    /**
     * The context is typed as BaseActivity so the close handler can call finish() on it.
     */
    public CommitcouponDialog(BaseActivity context, String price, int packetid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.price = price;
        this.packetid = packetid;
    }

    /**
     * This constructor takes no packetid, so packetid stays 0.
     */
    public CommitcouponDialog(BaseActivity context, String price) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.price = price;
    }

    /**
     * Returns null until onCreate has run, because the view is looked up there.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    /**
     * A value set before onCreate is overwritten by the lookup there, and the close listener is
     * attached only to the view found in onCreate.
     */
    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commit);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim);
        // When CommonUtils.isEmpty reports the price empty, the label is explicitly cleared
        // instead of showing the layout's default text.
        if (!CommonUtils.isEmpty(price)) {
            num_tv.setText(price);
        } else {
            num_tv.setText("");
        }
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                // Other hosts stay open; only OrderToSay is closed together with the dialog.
                if (context instanceof OrderToSay) {
                    context.finish();
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
