// Stand-in for the QQ open SDK (com.tencent.connect.auth): holds the token QQShare is built with.
package com.tencent.connect.auth;

import android.content.Context;

import com.tencent.open.utils.Global;

public class QQAuth {
    private final QQToken token;

    private QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        Global.setContext(context);
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
