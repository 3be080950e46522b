// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.ZXingLibrary): keeps the screen measures
// the scanner view is sized by.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static int screenWidth, screenHeight;
    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
