package com.smarthome.util.normal;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes for drawing by hand.
 */
public class ScreenUtils {

    /**
     * The dimension resource (the x.../y... sizes that follow the screen) in pixels.
     */
    public static int getAdapterPx(int dimenId, Context context) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * A text size in sp, in pixels for the screen's font scale.
     */
    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
