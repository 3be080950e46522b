// Stand-in for toolsfinal (cn.finalteam.toolsfinal.DeviceUtils): device measures.
package cn.finalteam.toolsfinal;

import android.content.Context;

public class DeviceUtils {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
