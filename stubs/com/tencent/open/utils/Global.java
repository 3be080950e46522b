// Stand-in for the QQ open SDK (com.tencent.open.utils): the application context the SDK keeps.
package com.tencent.open.utils;

import android.content.Context;

public class Global {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
