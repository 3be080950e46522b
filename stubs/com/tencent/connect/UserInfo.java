// Stand-in for the QQ open SDK (com.tencent.connect): fetches the signed-in QQ user's profile.
// Nobody is signed in with the stand-in, so the fetch is cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.cancel(listener);
    }
}
