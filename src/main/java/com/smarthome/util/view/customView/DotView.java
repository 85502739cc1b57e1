/*
 * Draws a horizontal ruler of dots across the padded width: bigDivider + 1 large dots with
 * smallDivider - 1 small dots between each pair, all on one line at half the view height. onDraw
 * recomputes the spacing from the current size through calculate, then drawDots walks leftX from
 * the left padding, each dot drawing itself and moving leftX past its diameter plus the shared
 * gap.
 */
package com.smarthome.util.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.smarthome.R;
import com.smarthome.util.normal.ScreenUtils;

public class DotView extends View {
    private Paint bigPain;
    private Paint smallPain;

    private int bigDivider = 5;
    private int smallDivider = 6;
    /**
     * Number of gaps in the row: with 5 and 6 there are 6 big and 25 small dots, 31 dots in all,
     * so 30 gaps.
     */
    private int totalDivider = bigDivider * smallDivider;

    //pix
    private float accessableWidth;
    private float accessableHeight;
    private float dividerPadding;

    private float leftX = getPaddingLeft();
    private float centerY;

    //设置属性
    private int bigDotColor;
    private int smallDotColor;
    private float bigDividerRadio;
    private float smallDividerRadio;

    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bigPain = new Paint();
        smallPain = new Paint();
        // init runs from the constructors, before anything sets the colour or radius fields, so
        // here they are still 0 and the offLine colour and the x8 and x2 dimensions are taken.
        bigPain.setColor(bigDotColor == 0 ? getResources().getColor(R.color.offLine) : bigDotColor);
        bigPain.setAntiAlias(true);
        smallPain.setColor(smallDotColor == 0 ? getResources().getColor(R.color.offLine) : smallDotColor);
        smallPain.setAntiAlias(true);
        if (bigDividerRadio == 0)
            bigDividerRadio = ScreenUtils.getAdapterPx(R.dimen.x8, getContext());
        if (smallDividerRadio == 0)
            smallDividerRadio = ScreenUtils.getAdapterPx(R.dimen.x2, getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bigDivider >= 1) {
            calculate();
            drawDots(canvas);
        }
    }

    private void calculate() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        accessableWidth = getWidth() - paddingLeft - paddingRight;
        accessableHeight = getHeight() - paddingTop - paddingBottom;
        float bigDotTotalWidth = (bigDivider + 1) * bigDividerRadio * 2;
        float smallDotTotalWidth = bigDivider * (smallDivider - 1) * smallDividerRadio * 2;
        // Whatever width the dots do not fill is split evenly into the gaps; for example 600 px
        // wide with radii 8 and 2 gives big dots 96, small dots 100, and a gap of 404 / 30 ≈ 13.5
        // px.
        dividerPadding = (accessableWidth - bigDotTotalWidth - smallDotTotalWidth) / (totalDivider);
        centerY = getHeight() / 2;
        // leftX must restart here because the draw methods advance it; without this each redraw
        // would start where the last one stopped.
        leftX = paddingLeft;
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < bigDivider; i++) {
            drawBigDots(canvas);
            for (int j = 1; j < smallDivider; j++) {
                drawSmallDots(canvas);
            }
        }
        drawBigDots(canvas);
    }

    private void drawBigDots(Canvas canvas) {
        canvas.drawCircle(leftX + bigDividerRadio, centerY, bigDividerRadio, bigPain);
        leftX += bigDividerRadio * 2 + dividerPadding;
    }

    private void drawSmallDots(Canvas canvas) {
        canvas.drawCircle(leftX + smallDividerRadio, centerY, smallDividerRadio, smallPain);
        leftX += smallDividerRadio * 2 + dividerPadding;
    }
}
