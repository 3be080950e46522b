/*
 * A dialog that shows a title and detail text for an order. Only type 31 gets behaviour: ok
 * becomes 续费 and opens a ReTcChangeDialog for the same order, cancel becomes 结算 and reports the
 * order id to UserfulListener, and both then dismiss this dialog. For any other type, including
 * the default 0 left by the three-argument constructor, the buttons keep their layout text and get
 * no handlers.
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

public class BalanceDialog extends Dialog {
    private TextView ok, cancel;
    private TextView title_tv, detail_tv;
    public UserfulListener userfulListener;

    public void setUserfulListener(UserfulListener userfulListener) {
        this.userfulListener = userfulListener;
    }

    private final Context context;
    private final String orderid;
    private String title;
    private int type;
    /**
     * Boxed flag read only for type 31, where it must be non-null or the unboxing in onCreate
     * throws; true hides the 续费 button.
     */
    private Boolean recharge;

    public BalanceDialog(Context context, String orderid, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
    }

    public BalanceDialog(Context context, String orderid, String title, int type, Boolean recharge) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
        this.title = title;
        this.type = type;
        this.recharge = recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_dialog);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);


        title_tv.setText(title);


        if (type == 31) {
            ok.setText("续费");
            cancel.setText("结算");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReTcChangeDialog(context, orderid, "续费信息").show();
                    BalanceDialog.this.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without it 结算 only closes the dialog.
                    if (userfulListener != null) {
                        userfulListener.finshTaocan(orderid);
                    }
                    BalanceDialog.this.dismiss();
                }
            });
            if (!recharge) {
                ok.setVisibility(View.VISIBLE);
            } else {
                ok.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before onCreate, title_tv is null and this call does nothing. The title field is not updated
     * either, so onCreate still shows the constructor's title.
     */
    public void setTitle(String string) {

        if (title_tv != null)
            title_tv.setText(string);
    }

    /**
     * A null string is ignored, but detail_tv exists only after onCreate, so passing a non-null
     * string before the first show throws.
     */
    public void setContent(String string) {

        if (string != null)
            detail_tv.setText(string);
    }

    public interface UserfulListener {
        void finshTaocan(String orderid);
    }
}
