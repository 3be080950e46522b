package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts QQ SDK outcomes on the UI thread (the SDK calls back from a worker thread); type "e"
 * also logs the message as an error.
 */
public class QQUtil {

    public static void toastMessage(Activity activity, String message) {
        toastMessage(activity, message, null);
    }

    public static void toastMessage(final Activity activity, final String message, String type) {
        if ("e".equals(type)) {
            Log.e("QQUtil", message);
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
