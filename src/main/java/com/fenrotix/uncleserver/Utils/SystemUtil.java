/*
 * Returns the device model name that Build.MODEL reports.
 */
package com.fenrotix.uncleserver.Utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
