package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 城市索引字母提示：屏幕中间的短提示，可指定显示时长
 */
public class DesignToast {

    private static Toast mToast;

    /**
     * Prepares the one toast that showToast reuses, so quick index taps replace each other.
     */
    public static void setView(Activity activity) {
        if (mToast == null) {
            mToast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static Toast showToast(String text, Activity activity) {
        setView(activity);
        mToast.setText(text);
        return mToast;
    }

    /**
     * Shows the toast for about ms milliseconds, then cancels it.
     */
    public static void showMyToast(final Toast toast, int ms) {
        toast.show();
        new CountDownTimer(ms, ms) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }
}
