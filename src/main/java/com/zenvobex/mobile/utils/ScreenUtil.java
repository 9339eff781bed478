/*
 * Screen metrics read from Resources.getSystem(), so they describe the system display rather than
 * one activity's configuration.
 */
package com.zenvobex.mobile.utils;

import android.content.res.Resources;

public class ScreenUtil {

    //dp转px
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    //屏幕高度（px）
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    //状态栏高度（px）
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no status_bar_height dimen.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
