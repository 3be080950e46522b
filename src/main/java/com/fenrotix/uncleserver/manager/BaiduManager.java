/*
 * Thin static wrappers over Baidu Mobile Stats' StatService: one attaches tracking to a WebView
 * and its WebChromeClient, the other marks the app's stats consent as authorized.
 */
package com.fenrotix.uncleserver.manager;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;

public class BaiduManager {

    public static void trackWebView(Context context, WebView webView, WebChromeClient webChromeClient){
        StatService.trackWebView(context, webView, webChromeClient);
    }

    public static void setAuthorizedState(Context context){
        StatService.setAuthorizedState(context, true);
    }

}
