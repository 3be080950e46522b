/*
 * Shows a dim-styled dialog across the full window width, only as tall as its content, that closes
 * on any touch.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenrotix.uncleserver.R;

public class CanNotBookDialog extends Dialog {


    public CanNotBookDialog(@NonNull Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_can_not_book);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Every touch event, inside the content or outside it, first dismisses the dialog and is
        // then still dispatched normally. A tap therefore closes it on its first down event.
        this.dismiss();
        return super.dispatchTouchEvent(ev);
    }
}
