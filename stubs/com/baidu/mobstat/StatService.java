// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService).
// Calls are accepted and kept; no statistics are sent.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {
    private static boolean debugOn;
    private static String appKey;
    private static boolean startType;
    private static boolean authorized;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean start) {
        startType = start;
    }

    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    /** Page tracking hooks the web view through its chrome client, which is still installed. */
    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
        if (webView != null) webView.setWebChromeClient(client);
    }
}
