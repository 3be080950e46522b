/*
 * Shows short plain toasts; makeText passes straight to Toast.makeText, so it returns a Toast, not
 * a MyToast.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的 Toast
 */
public class MyToast extends Toast {

    public MyToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void showToast(Context context, String text) {
        makeText(context, text, LENGTH_SHORT).show();
    }
}
