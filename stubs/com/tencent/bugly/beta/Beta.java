// Stand-in for Bugly upgrade checks (com.tencent.bugly.beta.Beta).
// There is no upgrade server: a check finds no newer version and shows nothing.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.d("Beta", "upgrade check: no newer version");
    }
}
