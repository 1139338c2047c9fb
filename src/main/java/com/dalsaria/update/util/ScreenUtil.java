/*
 * Scales sizes laid out for a 1920x1080 design to the real screen. init must run first; until then
 * the stored sizes are 0 and every scale method returns 0.
 */
package com.dalsaria.update.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    private static float getDensity() {
        return density;
    }

    public static int scaleX(int px) {
        // Integer arithmetic truncates. Example: on a 1280-wide screen, 100 becomes 1280*100/1920
        // = 66.
        return screenWidth * px / 1920;
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.scaledDensity;
        // 屏幕高度减去状态栏时按标准高度处理
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }

    }

    public static int scaleY(int px) {
        return screenHeight * px / 1080;
    }

    static int scaleMin(int px) {
        return Math.min(screenWidth, screenHeight) * px / Math.min(1920, 1080);
    }

    public static int scaleDp(int px) {
        // The integer quotient is truncated before the float division. Example: on 1280x720 with
        // density 2.0, 100 gives 720*100/1080 = 66, then 66/2.0 = 33.
        return (int) (Math.min(screenWidth, screenHeight) * px / Math.min(1920, 1080) / getDensity());
    }
}
