/*
 * A configurable confirm dialog. DialogBuilder collects a title, up to three body lines, button
 * texts, the choice of one or two buttons, and listeners; build copies those values into a new
 * dialog. No views are touched until onCreate, which inflates dialog_common, stretches the window
 * over the full screen, then runs initView, which finds the views and calls setData to apply the
 * stored values. Button taps and the back key are reported through the two listener interfaces.
 * The dialog has no dismiss call of its own, so apart from touching outside when cancelTouchout is
 * set, closing it is up to the listener.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;

/**
 * 通用弹出框
 */

public class ACommonDialog extends Dialog {
    /**
     * Reference to this dialog that is handed to every callback, so a listener can dismiss or
     * query the dialog that fired.
     */
    private ACommonDialog aCommonDialog;
    /**
     * Passed to setCanceledOnTouchOutside in onCreate; it stays false unless the builder sets it.
     */
    private boolean cancelTouchout;
    private String str_title_tv, str_str1_tv, str_str2_tv, str_str3_tv;
    private TextView title_tv, str1_tv, str2_tv, str3_tv,one_bt_tv,two_ok_bt_tv,two_cancel_bt_tv;
    /**
     * True shows the OK and cancel pair; false, the default, shows the single button.
     */
    private boolean is_two_choose_ll;
    private String str_one_bt_tv, str_two_ok_bt_tv, str_two_cancel_bt_tv;
    private LinearLayout two_choose_ll,one_choose_ll;
    private ACommonDialogOnClickListener aCommonDialogOnClickListener;
    private ACommonDialogBackOnClickListener aCommonDialogBackOnClickListener;
    private Context context;

    /**
     * Private, so dialogs are made only through DialogBuilder.build. It copies every builder
     * value, so builder changes made after build do not reach this dialog.
     */
    private ACommonDialog(DialogBuilder builder, @NonNull Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        aCommonDialog = this;
        this.cancelTouchout = builder.cancelTouchout;
        this.str_title_tv = builder.str_title_tv;
        this.str_str1_tv = builder.str_str1_tv;
        this.str_str2_tv = builder.str_str2_tv;
        this.str_str3_tv = builder.str_str3_tv;
        this.is_two_choose_ll = builder.is_two_choose_ll;
        this.str_one_bt_tv = builder.str_one_bt_tv;
        this.str_two_ok_bt_tv = builder.str_two_ok_bt_tv;
        this.str_two_cancel_bt_tv = builder.str_two_cancel_bt_tv;
        this.aCommonDialogOnClickListener = builder.aCommonDialogOnClickListener;
        this.aCommonDialogBackOnClickListener = builder.aCommonDialogBackOnClickListener;
    }

    /**
     * Fluent builder: each setter stores one value and returns the builder for chaining. Strings
     * that are never set stay null and get defaults in setData, and one builder can build several
     * dialogs from the same values.
     */
    public final static class DialogBuilder {
        private boolean cancelTouchout;
        private String str_title_tv, str_str1_tv, str_str2_tv, str_str3_tv;
        private boolean is_two_choose_ll;
        private String str_one_bt_tv, str_two_ok_bt_tv, str_two_cancel_bt_tv;
        private ACommonDialogOnClickListener aCommonDialogOnClickListener;
        private ACommonDialogBackOnClickListener aCommonDialogBackOnClickListener;

        public DialogBuilder setaCommonDialogBackOnClickListener(ACommonDialogBackOnClickListener aCommonDialogBackOnClickListener) {
            this.aCommonDialogBackOnClickListener = aCommonDialogBackOnClickListener;
            return this;
        }

        public DialogBuilder setaCommonDialogOnClickListener(ACommonDialogOnClickListener aCommonDialogOnClickListener) {
            this.aCommonDialogOnClickListener = aCommonDialogOnClickListener;
            return this;
        }

        public DialogBuilder setCancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public DialogBuilder setStr_title_tv(String str_title_tv) {
            this.str_title_tv = str_title_tv;
            return this;
        }

        public DialogBuilder setStr_str1_tv(String str_str1_tv) {
            this.str_str1_tv = str_str1_tv;
            return this;
        }

        public DialogBuilder setStr_str2_tv(String str_str2_tv) {
            this.str_str2_tv = str_str2_tv;
            return this;
        }

        public DialogBuilder setStr_str3_tv(String str_str3_tv) {
            this.str_str3_tv = str_str3_tv;
            return this;
        }

        public DialogBuilder setIs_two_choose_ll(boolean is_two_choose_ll) {
            this.is_two_choose_ll = is_two_choose_ll;
            return this;
        }

        public DialogBuilder setStr_one_bt_tv(String str_one_bt_tv) {
            this.str_one_bt_tv = str_one_bt_tv;
            return this;
        }

        public DialogBuilder setStr_two_ok_bt_tv(String str_two_ok_bt_tv) {
            this.str_two_ok_bt_tv = str_two_ok_bt_tv;
            return this;
        }

        public DialogBuilder setStr_two_cancel_bt_tv(String str_two_cancel_bt_tv) {
            this.str_two_cancel_bt_tv = str_two_cancel_bt_tv;
            return this;
        }

        /**
         * Creates a new dialog on each call; it is not shown until the caller calls show.
         */
        public ACommonDialog build(Context context) {
            return new ACommonDialog(this, context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        this.setCanceledOnTouchOutside(cancelTouchout);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Both dimensions match the parent, so the window covers the whole screen and the
        // content's placement is left to dialog_common.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // initView must follow setContentView, because findViewById only finds views once the
        // layout is set; setData in turn relies on those lookups.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The first back press is consumed even with no listener, so Dialog's default back
        // handling, which would cancel the dialog, never runs. Repeated presses and other keys
        // return false without being handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按下的如果是BACK，同时没有重复
            if (aCommonDialogBackOnClickListener != null) {
                aCommonDialogBackOnClickListener.onACommonDialogBackOKClick(aCommonDialog);
            }
            return true;
        }
        return false;
    }

    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        str1_tv = findViewById(R.id.str1_tv);
        str2_tv = findViewById(R.id.str2_tv);
        str3_tv = findViewById(R.id.str3_tv);
        two_choose_ll = findViewById(R.id.two_choose_ll);
        one_choose_ll = findViewById(R.id.one_choose_ll);
        one_bt_tv = findViewById(R.id.one_bt_tv);
        two_ok_bt_tv = findViewById(R.id.two_ok_bt_tv);
        two_cancel_bt_tv = findViewById(R.id.two_cancel_bt_tv);
        setData();
    }

    /**
     * An empty title becomes a single space. A body line is made visible only when its string is
     * non-empty; otherwise it keeps the layout's visibility. Exactly one of the two button rows is
     * shown, with 确定 and 取消 as the default texts.
     */
    private void setData() {
        if (!CommonUtils.isEmpty(str_title_tv)) {
            title_tv.setText(str_title_tv);
        }else{
            title_tv.setText(" ");
        }
        if (!CommonUtils.isEmpty(str_str1_tv)) {
            str1_tv.setVisibility(View.VISIBLE);
            str1_tv.setText(str_str1_tv);
        }
        if (!CommonUtils.isEmpty(str_str2_tv)) {
            str2_tv.setVisibility(View.VISIBLE);
            str2_tv.setText(str_str2_tv);
        }
        if (!CommonUtils.isEmpty(str_str3_tv)) {
            str3_tv.setVisibility(View.VISIBLE);
            str3_tv.setText(str_str3_tv);
        }
        if (is_two_choose_ll) {
            two_choose_ll.setVisibility(View.VISIBLE);
            one_choose_ll.setVisibility(View.GONE);
            if (!CommonUtils.isEmpty(str_two_ok_bt_tv)) {
                two_ok_bt_tv.setText(str_two_ok_bt_tv);
            }else{
                two_ok_bt_tv.setText("确定");
            }

            if (!CommonUtils.isEmpty(str_two_cancel_bt_tv)) {
                two_cancel_bt_tv.setText(str_two_cancel_bt_tv);
            }else{
                two_cancel_bt_tv.setText("取消");
            }
        } else {
            two_choose_ll.setVisibility(View.GONE);
            one_choose_ll.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmpty(str_one_bt_tv)) {
                one_bt_tv.setText(str_one_bt_tv);
            }else{
                one_bt_tv.setText("确定");
            }
        }
        // Handlers go on all three buttons whatever the mode, though only the visible row can be
        // tapped. With no listener the buttons do nothing and cannot close the dialog.
        if (aCommonDialogOnClickListener != null) {
            one_bt_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aCommonDialogOnClickListener.onACommonDialogOnOneClick(aCommonDialog);
                }
            });

            two_ok_bt_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aCommonDialogOnClickListener.onACommonDialogOnOKClick(aCommonDialog);
                }
            });

            two_cancel_bt_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aCommonDialogOnClickListener.onACommonDialogOnCancelClick(aCommonDialog);
                }
            });
        }
    }

    /**
     * 普通dialog点击事件
     */
    public interface ACommonDialogOnClickListener {
        /**
         * Fired by the single button when is_two_choose_ll is false.
         */
        void onACommonDialogOnOneClick(ACommonDialog aCommonDialog);

        /**
         * Fired by the confirm button of the two-button row.
         */
        void onACommonDialogOnOKClick(ACommonDialog aCommonDialog);

        /**
         * Fired by the cancel button of the two-button row.
         */
        void onACommonDialogOnCancelClick(ACommonDialog aCommonDialog);
    }

    /**
     * 返回键事件
     */
    public interface ACommonDialogBackOnClickListener {
        /**
         * Fired on the first back key press; the dialog stays open unless this handler dismisses
         * it.
         */
        void onACommonDialogBackOKClick(ACommonDialog aCommonDialog);
    }
}
