// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport).
// Set-up calls are accepted and kept; nothing is reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static String userId;

    public static class UserStrategy {
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }
    }

    /**
     * debug and strategy are ignored here, though Bugly applies a strategy's version and package
     * to its reports.
     */
    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy strategy) {
        appId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
