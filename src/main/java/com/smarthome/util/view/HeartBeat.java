package com.smarthome.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart that beats: startAnimation(bpm) makes it swell and shrink bpm times a minute; 0 stops
 * it at rest size.
 */
public class HeartBeat extends View {
    /** Size of a full beat relative to the resting heart. */
    private static final float BEAT_SCALE = 1.2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private float scale = 1f;
    private int bpm;
    private ValueAnimator animator;

    public HeartBeat(Context context) {
        super(context);
        paint.setColor(0xFFF0504A);
    }

    public HeartBeat(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF0504A);
    }

    public HeartBeat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFF0504A);
    }

    /**
     * Beats at bpm beats a minute; 0 (or less) stops. The same rate again keeps the running beat.
     */
    public void startAnimation(int bpm) {
        if (bpm == this.bpm && (bpm <= 0 || animator != null)) {
            return;
        }
        this.bpm = bpm;
        stopBeat();
        if (bpm <= 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(1f, BEAT_SCALE, 1f);
        animator.setDuration(60000L / bpm);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopBeat() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scale = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBeat();
        bpm = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A heart centred on (0, 0) that fills the view at the top of a beat.
        float s = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / BEAT_SCALE;
        heart.reset();
        heart.moveTo(0, 0.45f * s);
        heart.cubicTo(-0.62f * s, 0.02f * s, -0.45f * s, -0.58f * s, 0, -0.25f * s);
        heart.cubicTo(0.45f * s, -0.58f * s, 0.62f * s, 0.02f * s, 0, 0.45f * s);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        canvas.scale(scale, scale);
        canvas.drawPath(heart, paint);
        canvas.restore();
    }
}
