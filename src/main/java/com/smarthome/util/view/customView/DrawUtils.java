package com.smarthome.util.view.customView;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws text placed by its vertical centre or its top rather than by its baseline; the horizontal
 * placement follows the paint's text align.
 */
public class DrawUtils {
    public static void drawTextByCenter(Canvas canvas, float x, float centerY, String text, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, x, centerY - (fm.ascent + fm.descent) / 2, paint);
    }

    public static void drawTextByTop(Canvas canvas, float x, float top, String text, Paint paint) {
        canvas.drawText(text, x, top - paint.getFontMetrics().ascent, paint);
    }
}
