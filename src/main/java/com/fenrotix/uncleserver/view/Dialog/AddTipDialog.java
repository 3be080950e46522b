/*
 * A dialog for entering an amount. onCreate inflates dialog_addtip, passes the input field to
 * CommonUtils.setPricePoint, and makes del_iv close the dialog. The caller wires the confirm
 * button and reads the trimmed text.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;

public class AddTipDialog extends Dialog {
    private TextView sure;
    public EditText et_content;
    private ImageView del_iv;

    public AddTipDialog(Context context) {
        super(context, R.style.dim_dialog);

    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_addtip);
        sure = (TextView) findViewById(R.id.sure);
        et_content = (EditText) findViewById(R.id.et_content);

        CommonUtils.setPricePoint(et_content);


        del_iv = (ImageView) findViewById(R.id.del_iv);
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * sure is found in onCreate, so call this only after the dialog has been shown, or it throws a
     * NullPointerException.
     */
    public void setSure(View.OnClickListener onClickListener) {
        sure.setOnClickListener(onClickListener);
    }


    /**
     * Input made only of whitespace comes back as an empty string.
     */
    public String getSalary() {
        return et_content.getText().toString().trim();
    }
}
