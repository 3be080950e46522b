/*
 * A one-button dialog that, when confirmed, opens OrderDetialActivity for the given order id,
 * closes itself, and finishes the hosting PayCostActivity if that is the dialog's context.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.Order.PayCostActivity;

public class BalancePaymentDialog extends Dialog {
    private Button btn_shure;
    private final Context context;
    /**
     * Sent under the extra key orderid to the order detail screen.
     */
    private final String orderid;

    public BalancePaymentDialog(Context context, String orderid) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.orderid = orderid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_payment);
        btn_shure = (Button) findViewById(R.id.shure);
        btn_shure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started before the dialog is dismissed and the payment
                // screen finished; a context of any other type is left open.
                context.startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid));
                BalancePaymentDialog.this.dismiss();
                if (context instanceof PayCostActivity) {
                    ((PayCostActivity) context).finish();
                }
            }
        });
    }
}
