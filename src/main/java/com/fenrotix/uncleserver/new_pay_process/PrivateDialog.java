/*
 * Shows a centered dialog with a transparent background that asks the user to accept the user
 * agreement and privacy policy. onCreate loads the layout and window settings, then changeColor
 * turns two fixed character ranges of a string resource into blue links, and addListener routes
 * the two buttons to a DialogListener. Views are looked up in onCreate, so changeColor and
 * addListener work only after the dialog is created.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

/**
 * 用户协议与隐私政策 dialog
 */
public class PrivateDialog extends Dialog {
    private final Context context;

    private DialogListener dialogListener;
    private TextView tv_agree;
    private TextView tv_not_agree;
    private TextView tv_text;
    public PrivateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Reports the changed attributes to the dialog so the new gravity is applied to its
        // window.
        onWindowAttributesChanged(layoutParams);
        getWindow().setWindowAnimations(R.style.ShareDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tv_agree = findViewById(R.id.tv_agree);
        tv_not_agree = findViewById(R.id.tv_not_agree);
        tv_text = findViewById(R.id.tv_server_pop);

        changeColor();
        addListener();
    }

    private void changeColor(){
        String text = context.getString(R.string.server_two_title);
        SpannableString spannableString = new SpannableString(text);
        // The offsets are fixed positions in server_two_title: characters 50 to 61 become the
        // agreement link (type 1) and 63 to 68 the privacy link (type 2). Editing that string
        // means moving these numbers, and a string shorter than 69 characters makes setSpan throw.
        spannableString.setSpan(new TextClick(1),50,62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick(2),63,69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());


        tv_text.setText(spannableString);
    }

    public void addListener(){
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setDialogListener are ignored, and neither button dismisses the
                // dialog here.
                if (dialogListener != null){
                    dialogListener.agree();
                }
            }
        });

        tv_not_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null){
                    dialogListener.notAgree();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener{
        void agree();
        void notAgree();
    }

    /**
     * Type 1 opens the agreement screen; any other value opens the privacy page in the web
     * activity.
     */
    private class TextClick extends ClickableSpan{
        private int type;

        public TextClick(int type){
            this.type = type;
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.home_blue_color));
            // Only the color and underline are changed, so the linked text keeps the TextView's
            // size and font.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (type == 1 ){
                context.startActivity(new Intent(getContext(), MoreActivity.class).putExtra("title","用户协议"));
            }else {
                context.startActivity(new Intent(getContext(), AccountWebActivity.class)
                .putExtra("contentid","https://www.provider.example/other?view=privacyUser")
                .putExtra("title","隐私协议"));
            }
        }
    }
}
