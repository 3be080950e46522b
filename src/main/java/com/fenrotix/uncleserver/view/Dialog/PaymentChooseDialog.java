/*
 * Bottom-sheet dialog that offers two payment choices and passes the tapped one to the PayListener
 * set through setPayListener. Either choice calls the listener and then closes the dialog. The
 * sheet spans the full width, is 200 dp high and dims the screen behind it to half.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.DensityUtils;

public class PaymentChooseDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout alipay = null;
    private RelativeLayout wxpay = null;
    private PayListener listener;


    public PaymentChooseDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_choose_layout);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(getContext(), 200);
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        alipay = (RelativeLayout) findViewById(R.id.alipay_layout);
        wxpay = (RelativeLayout) findViewById(R.id.wxpay_layout);

        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_layout:
                listener.alipay();
                dismiss();
                break;
            case R.id.wxpay_layout:
                listener.wxpay();
                dismiss();
                break;
        }
    }

    public interface PayListener {
        void alipay();

        void wxpay();
    }


    /**
     * Returns this so the listener can be set in the same expression that builds the dialog.
     */
    public PaymentChooseDialog setPayListener(PayListener listener) {
        this.listener = listener;
        return this;
    }
}
