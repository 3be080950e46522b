/*
 * Static wrapper around one Handler bound to the main looper, so Runnables posted from any thread
 * run on the UI thread. remove drops pending posts of the same Runnable instance.
 */
package com.fenrotix.uncleserver.Utils;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler {

    private static Handler mGlobalHandler ;

    static
    {
        mGlobalHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GlobalHandler()
    {

    }

    public static void post(Runnable r)
    {
        mGlobalHandler.post(r);
    }

    public static void postDelay(Runnable r,long delay)
    {
        mGlobalHandler.postDelayed(r,delay);
    }

    public static void remove(Runnable r)
    {
        mGlobalHandler.removeCallbacks(r);
    }
}
