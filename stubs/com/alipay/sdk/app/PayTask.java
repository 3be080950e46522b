// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): the payment sheet.
// It answers as a user who cancels: nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String USER_CANCELLED = "resultStatus={6001};result={};memo={用户中途取消}";

    public PayTask(Activity activity) {
    }

    /** Returns at once with the user-cancelled result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return USER_CANCELLED;
    }
}
