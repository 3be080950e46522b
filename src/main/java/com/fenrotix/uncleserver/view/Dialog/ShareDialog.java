/*
 * Shows a full-width share board pinned to the bottom of the screen and routes taps on its items
 * to an OnShareItemClickListener. onCreate lays out the window and makes this dialog the click
 * handler of all six views; onClick closes the board first and then calls the listener method that
 * matches the view id.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;

/**
 * Bottom share board: WeChat friends, Moments, QQ, QQ zone and Weibo. Each item closes the board
 * and reports to the listener. NewShareDialog hides qqLayout after this onCreate.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Null when built with the one-argument constructor; taps then only close the board.
     */
    private OnShareItemClickListener listener;
    /**
     * Found in onCreate, so it is null until the dialog is first shown; subclasses must touch it
     * after super.onCreate.
     */
    protected View qqLayout;

    /**
     * Uses the dim_dialog theme and no listener, unlike the three-argument form, which takes both
     * from the caller.
     */
    public ShareDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    public ShareDialog(Context context, int themeResId, OnShareItemClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_board);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        qqLayout = findViewById(R.id.qq_layout);
        findViewById(R.id.share_friend).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqroom).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing before the callback leaves the listener free to open another screen or dialog;
        // cancel_tv matches no branch below, so it only closes.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_friend) {
            listener.onFriendClick();
        } else if (id == R.id.share_circle) {
            listener.onCircleClick();
        } else if (id == R.id.share_qq) {
            listener.onQqClick();
        } else if (id == R.id.share_qqroom) {
            listener.onQqRoomClick();
        } else if (id == R.id.share_sina) {
            listener.onSinaClick();
        }
    }
}
