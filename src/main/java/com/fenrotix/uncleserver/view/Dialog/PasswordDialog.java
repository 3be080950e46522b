/*
 * A full-width password entry sheet anchored to the bottom of the screen. The confirm text is
 * enabled and selected only while the input reports at least six characters. Tapping it dismisses
 * the sheet, then calls the listener set with setOnOkClickListener, which can read getPassword.
 * Taps on the field and the field's own keyboard request both raise the soft keyboard through
 * showKeyboard. The views are found in onCreate, so setTitle and getPassword need the dialog to
 * have been created first.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.NewEditText;

/**
 * 密码
 */

public class PasswordDialog extends Dialog {
    /**
     * Null until onCreate runs; a value passed to setmPassword before then is overwritten there.
     */
    private NewEditText mPassword;
    private TextView mOkText,top_text;

    public TextView getmOkText() {
        return mOkText;
    }

    public void setmOkText(TextView mOkText) {
        this.mOkText = mOkText;
    }

    public NewEditText getmPassword() {
        return mPassword;
    }

    public void setmPassword(NewEditText mPassword) {
        this.mPassword = mPassword;
    }


    public PasswordDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_password_layout);
        // Window attributes are set after setContentView: zero decor padding with MATCH_PARENT
        // width spans the screen edge to edge, and BOTTOM gravity pins the sheet to the bottom.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(attr);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);

        mPassword = (NewEditText) findViewById(R.id.pet_pwd);
        mOkText = (TextView) findViewById(R.id.login);
        top_text = findViewById(R.id.top_text);
        // Shows a phone-number keypad for entry.
        mPassword.setInputType(InputType.TYPE_CLASS_PHONE);
        setCanceledOnTouchOutside(true);
        mPassword.setOnInputFinishListener(new NewEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                // Five characters leave confirm disabled, while six or more enable it; the enabled
                // and selected flags always change together.
                if(str.length() >= 6) {
                    mOkText.setEnabled(true);
                    mOkText.setSelected(true);
                } else {
                    mOkText.setEnabled(false);
                    mOkText.setSelected(false);
                }
            }
        });

        mOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener receives the text view of a
                // closed dialog, while getPassword still reads the field's text.
                dismiss();
                if(mOnOkClickListener!=null){
                    mOnOkClickListener.onOkCLick(mOkText);
                }
            }
        });

        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });

        mPassword.setShowKeyBoardListener(new NewEditText.ShowKeyBoardListener() {
            @Override
            public void showKeyBoard() {
                showKeyboard();
            }
        });
    }

    private OnOkClickListener mOnOkClickListener;

    public void setOnOkClickListener(OnOkClickListener onOkClickListener){
        this.mOnOkClickListener = onOkClickListener;
    }

    /**
     * Writes to views found in onCreate, so it must be called after the dialog is created.
     */
    public void setTitle(){
        mOkText.setText("确认设置");
        top_text.setText("设置支付密码");
    }


    public interface OnOkClickListener{
        void onOkCLick(TextView v);
    }

    public String getPassword(){
        return mPassword.getText().toString();
    }


    /**
     * 主动调用软键盘
     */
    public void showKeyboard(){
        // Guards against calls before onCreate, while mPassword is still null.
        if (mPassword != null) {
            // The field is made focusable and focused first, since showSoftInput acts on the view
            // that has focus.
            mPassword.setFocusable(true);
            mPassword.setFocusableInTouchMode(true);
            mPassword.requestFocus();
            InputMethodManager systemService = (InputMethodManager) mPassword.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            systemService.showSoftInput(mPassword, 0);
        }
    }
}
