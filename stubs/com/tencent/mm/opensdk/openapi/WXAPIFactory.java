// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): makes the API handle.
// The handle answers as a user who cancels in WeChat: requests are taken, but no auth code,
// payment or share ever comes back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** WeChat API level the stand-in reports: new enough for timeline shares. */
    private static final int SUPPORT_API = 0x27000D00;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null) return false;
                // The user backs out in WeChat: nothing is authorised, paid or shared.
                Log.i("WXAPI", "request " + req.getClass().getSimpleName() + " for " + registered + " cancelled by the user");
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return SUPPORT_API;
            }
        };
    }
}
