/*
 * Answers whether WeChat is installed by asking CommonUtils.isWeixinAvilible.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;

public class IshaveApp {

    /**
     * 是否安装了微信；与 ShareModel 的检查相同
     */
    public static boolean isWeixinAvilible(Context context) {
        return CommonUtils.isWeixinAvilible(context);
    }
}
