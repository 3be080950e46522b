/*
 * A BaseDialog subclass that supplies addsalary_dialog_layout and its view lookups. The caller
 * attaches the confirm action and reads the entered amount, and the cancel button dismisses the
 * dialog.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class AddSalaryDialog extends BaseDialog {
    private TextView cancel,sure;
    private TextView title;
    public EditText et_content;
    private Context context;

    public AddSalaryDialog(Context context) {
        this(context, R.style.dim_dialog);
    }

    public AddSalaryDialog(Context context, int themeResId) {
        super(context, R.style.dim_dialog);
        this.context = context;


    }

    @Override
    protected int getLayoutId() {
        return R.layout.addsalary_dialog_layout;
    }

    /**
     * Left empty, so this dialog adds no window settings of its own.
     */
    @Override
    protected void setWindowParam() {

    }

    @Override
    protected void findViews() {
        title = findViewById(R.id.title);
        sure = findViewById(R.id.sure);
        et_content = (EditText) findViewById(R.id.et_content);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    /**
     * sure and title are assigned in findViews, so this method and setTitle only work after
     * findViews has run.
     */
    public void setSure(View.OnClickListener onClickListener){
        sure.setOnClickListener(onClickListener);
    }

    public String getSalary(){
        // Trimmed, so input made only of whitespace comes back as an empty string.
        return et_content.getText().toString().trim();
    }

    public void setTitle(String s){
        // Concatenating with an empty string turns a null argument into the text null instead of
        // throwing.
        title.setText(""+s);
    }


}
