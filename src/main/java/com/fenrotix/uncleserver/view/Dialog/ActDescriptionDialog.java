/*
 * A full-screen dialog that shows a description text given at construction and closes when
 * tv_agree is tapped.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class ActDescriptionDialog extends Dialog {
    private TextView tv_agree;
    private TextView shuoming_tv;
    /**
     * Text shown by onCreate; the one-argument constructor leaves it empty.
     */
    private String string="";

    public ActDescriptionDialog(@NonNull Context context) {
        super(context, R.style.dim_dialog);
    }

    public ActDescriptionDialog(@NonNull Context context, String string){
        super(context,R.style.dim_dialog);
        this.string=string;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act_description);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Window window = getWindow();
        // Removing the decor view's padding lets the content reach the window edges once width and
        // height match the parent.
        window.getDecorView().setPadding(0, 0, 0, 0);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        shuoming_tv = (TextView) findViewById(R.id.shuoming_tv);
        shuoming_tv.setText(string);
        addListerner();
    }

    private void addListerner() {
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * shuoming_tv is assigned only in onCreate, so calling this before the dialog is first shown
     * throws a NullPointerException. The text set here is not saved into string.
     */
    public void setShuoming_tv(String string){
        shuoming_tv.setText(string);
    }
}
