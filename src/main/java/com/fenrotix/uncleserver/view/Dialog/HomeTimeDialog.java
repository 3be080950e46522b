/*
 * Shows a full-width dialog over a BaseActivity with an input field, a cancel button, an exchange
 * button and a close icon. Each of the three buttons dismisses the dialog and, when the host
 * activity is an OrderToSay, also finishes that activity; cancelDialog offers the same close path
 * to callers. Cancel and exchange also record the user's choice in the shared static
 * MyApplication.isShowTimeDialog flag (true for cancel, false for exchange), while the close icon
 * leaves the flag unchanged.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class HomeTimeDialog extends Dialog{

    /**
     * Kept so the click handlers and cancelDialog can finish the host activity when it is an
     * OrderToSay.
     */
    private BaseActivity context;
    private EditText et_input;
    private TextView btn_cancel, btn_exchange, title_tv;
    private int score;
    private ImageView del_iv;

    public HomeTimeDialog(BaseActivity context, int score) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.score = score;
    }

    /**
     * Leaves score at its default of 0; the content argument is not kept.
     */
    public HomeTimeDialog(BaseActivity context, String content) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * Returns null until onCreate has run, because the view is looked up there.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    /**
     * onCreate reassigns del_iv from the layout, so a value set before the dialog is first shown
     * is replaced.
     */
    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    /**
     * Bound in onCreate, so it is null before the dialog is first shown.
     */
    public RelativeLayout rl_content;
    public ImageView go_receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_time);
        // The lookups must follow setContentView, or findViewById finds no views and returns null.
        del_iv = (ImageView) findViewById(R.id.del_iv);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_exchange = (TextView) findViewById(R.id.btn_exchange);
        title_tv = (TextView) findViewById(R.id.title_tv);

        WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取dialog布局的参数
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);// 设置dialog内部控件的padding
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the window's width
        // while its height follows its content.
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = w;// 设置dialog宽度
        lp.height = h;// 设置dialog高度
        // The edited attributes are written back to the window so the new width and height take
        // effect.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim); // 添加动画
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The instanceof check limits finishing to OrderToSay hosts; any other host
                // activity stays open.
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.isShowTimeDialog = true;
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "." is cleared; the setText call runs this watcher again
                // with "", which does not match, so it stops there.
                String string = s.toString().substring(0);
                // a lone "." is not accepted as input
                if (string.equals(".")) {
                    et_input.setText("");
                }
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.isShowTimeDialog = false;
                dismiss();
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
    /**
     * Closes the dialog the same way as the close icon, but from outside and without touching
     * isShowTimeDialog.
     */
    public void cancelDialog(){
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }
}
