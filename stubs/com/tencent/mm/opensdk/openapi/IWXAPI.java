// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the API handle the app talks to.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request to WeChat; true when it was taken. */
    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();
}
