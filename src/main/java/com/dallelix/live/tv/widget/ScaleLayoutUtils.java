package com.dallelix.live.tv.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Scales sizes given in pixels of a design screen (App: 1920x1080) to the real screen. Mode 0 scales
 * by the width ratio, 1 by the height ratio, any other by the smaller of the two (keeps the shape).
 */
public class ScaleLayoutUtils {
    static float scale = 1f;

    public static void init(Context context, float designWidth, float designHeight, int mode) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scaleX = dm.widthPixels / designWidth;
        float scaleY = dm.heightPixels / designHeight;
        scale = mode == 0 ? scaleX : mode == 1 ? scaleY : Math.min(scaleX, scaleY);
    }

    /** A design size in pixels on this screen; MATCH_PARENT, WRAP_CONTENT and 0 stay. */
    public static int scale(int px) {
        return px > 0 ? Math.max(1, Math.round(px * scale)) : px;
    }

    /** Scales the size and margins that a Scale* layout's child got from XML. */
    static <T extends ViewGroup.LayoutParams> T scaleParams(T params) {
        params.width = scale(params.width);
        params.height = scale(params.height);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(scale(margins.leftMargin), scale(margins.topMargin),
                    scale(margins.rightMargin), scale(margins.bottomMargin));
        }
        return params;
    }
}
