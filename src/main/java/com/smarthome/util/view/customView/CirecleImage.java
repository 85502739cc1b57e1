package com.smarthome.util.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to the largest circle in its content area. Clipping the
 * canvas works with any drawable, so Glide's placeholders and cross-fades show round too.
 */
public class CirecleImage extends ImageView {
    private final Path circle = new Path();

    public CirecleImage(Context context) {
        super(context);
    }

    public CirecleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirecleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        circle.reset();
        circle.addCircle(getPaddingLeft() + contentW / 2, getPaddingTop() + contentH / 2,
                Math.min(contentW, contentH) / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
