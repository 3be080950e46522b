// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): base of the requests sendReq takes.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
