/*
 * Draws two series of values as smoothed curves on a fixed vertical scale of 0 to 12, labelled 0h
 * to 12h, with bitmaps beside the 3h, 5h and 8h marks. Each onDraw recomputes the layout and
 * screen points from both lists. It then draws the axis, the first curve with a filled area
 * beneath it, dashed lines with markers and text for the first series' maximum, minimum and mean,
 * the second curve, and the axis again. One Paint is shared by every step, so each step sets the
 * style, width and colour it needs, and whatever it leaves set carries into the next. A
 * ValueAnimator started on attach scales the drawing area from zero to full size over one second.
 */
package com.smarthome.util.view.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.smarthome.R;
import com.smarthome.util.normal.ScreenUtils;
import com.smarthome.util.normal.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class MyChatView2 extends View {
    //路径
    Path linePath, curvePath, curvePath2;
    /**
     * The chatPadding values are fixed margins read from dimension resources in init. chatWidth
     * and chatHeight are what remains of the animated drawing area once those margins are removed,
     * and they are recomputed on every draw.
     */
    private float chatWidth, chatHeight, chatPaddingLeft, chatPaddingRight, chatPaddingTop, chatPaddingBottom;
    /**
     * The view's size minus its padding, multiplied by scanRadio, so it grows from zero to full
     * size while the animation runs.
     */
    private float accessableWidth, accessableHeight;
    /**
     * Statistics of the first series only; mildValue is the arithmetic mean, and the second series
     * does not affect any of them.
     */
    private float maxValue, mildValue, minValue;
    /**
     * Screen positions found while sampling the first curve: maxPoint has the smallest y (highest
     * on screen), minPoint the largest, and midPoint sits on the left plot edge at the mean's
     * height.
     */
    private Point midPoint, maxPoint, minPoint;
    private Bitmap sad, nothing, glad;
    private boolean needDrawMildLine;
    private String midUnit, maxUnit, minUnit;
    private String maxNotice, midNotice, minNotice;
    private ValueAnimator animator;
    List<Point> points, points2;
    List<Integer> points_x, points_x2;
    List<Integer> points_y, points_y2;
    Paint paint;
    private List<Float> values;
    private List<Float> values2;
    /**
     * Number of straight pieces each spline segment is cut into when it becomes a Path; a higher
     * value gives a smoother curve at the cost of more lineTo calls.
     */
    private int STEPS = 24;

    /**
     * Animation progress from 0 to 1, set by the animator; at 1 the chart is drawn at full size.
     */
    private float scanRadio = 1f;


    public MyChatView2(Context context) {
        super(context);
        init();
    }

    public MyChatView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyChatView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        linePath = new Path();
        curvePath = new Path();
        curvePath2 = new Path();
        points = new LinkedList<>();
        points2 = new LinkedList<>();
        points_x = new LinkedList<>();
        points_x2 = new LinkedList<>();
        points_y = new LinkedList<>();
        points_y2 = new LinkedList<>();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.lineBlack));
        // All three labels share this unit string until a setter replaces one.
        midUnit = maxUnit = minUnit = getContext().getString(R.string.deepSleepAmountHourUnit);
        chatPaddingTop = ScreenUtils.getAdapterPx(R.dimen.y50, getContext());
        chatPaddingBottom = ScreenUtils.getAdapterPx(R.dimen.y50, getContext());
        chatPaddingRight = ScreenUtils.getAdapterPx(R.dimen.x110, getContext());
        chatPaddingLeft = ScreenUtils.getAdapterPx(R.dimen.x100, getContext());
        // Decoded once here and drawn beside the 3h, 5h and 8h labels on every axis pass.
        sad = BitmapFactory.decodeResource(getResources(), R.mipmap.sad);
        nothing = BitmapFactory.decodeResource(getResources(), R.mipmap.nothing);
        glad = BitmapFactory.decodeResource(getResources(), R.mipmap.glad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both series need at least two values, because calculate reads x.get(1) and the x spacing
        // divides by the size minus one.
        if (values == null || values.size() < 2)
            return;
        if (values2 == null || values2.size() < 2)
            return;
        // The paths are reused across frames, so they are cleared before new segments are
        // appended.
        linePath.reset();
        curvePath.reset();
        curvePath2.reset();
        // calculateValue must run first because it sets the sizes and points that every draw step
        // reads, and drawCurve must come before drawThreeLine because it sets maxPoint, minPoint
        // and midPoint. The axis is drawn a second time, last, so it sits above the filled area
        // and the curves.
        calculateValue();
        drawYaxi(canvas);
        drawCurve(canvas);
        drawThreeLine(canvas);
        drawCurve2(canvas);
        drawYaxi(canvas);
    }

    private void calculateValue() {
        int left = getPaddingLeft(), right = getPaddingRight(), top = getPaddingTop(), bottom = getPaddingBottom();

        // For example, a 1080-pixel-wide view with no padding at scanRadio 0.5 gives
        // accessableWidth 540.
        accessableWidth = (getWidth() - left - right) * scanRadio;
        accessableHeight = (getHeight() - top - bottom) * scanRadio;

        chatWidth = accessableWidth - chatPaddingLeft - chatPaddingRight;
        chatHeight = accessableHeight - chatPaddingTop - chatPaddingBottom;

        float tempMildValue = 0;
        for (int i = 0; i < values.size(); i++) {
            if (i == 0) {
                maxValue = values.get(i);
                minValue = values.get(i);
            } else {
                maxValue = Math.max(maxValue, values.get(i));
                minValue = Math.min(minValue, values.get(i));
            }
            tempMildValue += values.get(i);
        }
        mildValue = tempMildValue / values.size();

        points.clear();
        // Points are spaced evenly across the plot: 7 values over a 600-pixel chatWidth give x
        // steps of 100. The vertical scale is fixed at 12 units, so with chatHeight 600 each unit
        // is 50 pixels and a value of 8 lands at chatPaddingTop + 50 * (12 - 8) = chatPaddingTop +
        // 200.
        float xOffset = chatWidth / (values.size() - 1);
        float yOffset = chatHeight / 12;
        for (int i = 0; i < values.size(); i++) {
            points.add(new Point((int) (chatPaddingLeft + i * xOffset), (int) (chatPaddingTop + yOffset * (12 - values.get(i)))));
        }

        points2.clear();
        // The second series is spread over the same width by its own count, so lists of different
        // lengths still start and end at the same x, and it uses the same vertical scale.
        xOffset = chatWidth / (values2.size()-1);
        for (int i = 0; i < values2.size(); i++) {
            points2.add(new Point((int) (chatPaddingLeft + i * xOffset), (int) (chatPaddingTop + yOffset * (12 - values2.get(i)))));
        }

        // Each notice is filled in only while it is null. setValues clears them, so each data set
        // gets its own; a notice given by setMaxNotice and the like after setValues is kept.
        if (maxNotice == null) {
            maxNotice = "" + StringUtils.getOne(maxValue);
        }
        if (midNotice == null) {
            midNotice = "" + StringUtils.getOne(mildValue);
        }
        if (minNotice == null) {
            minNotice = "" + StringUtils.getOne(minValue);
        }
        // The mean line and its label are drawn only when the mean, passed through
        // StringUtils.getOne like the max and min, is at least 0.3 below the maximum and at least
        // 0.3 above the minimum.
        needDrawMildLine = StringUtils.getOne(maxValue) - StringUtils.getOne(mildValue) >= 0.3 && StringUtils.getOne(mildValue) - StringUtils.getOne(minValue) >= 0.3;
    }

    private void drawCurve(Canvas canvas) {
        paint.setPathEffect(null);
        // No colour is set for the stroke, so it uses whatever the shared paint holds, which here
        // is the axis colour left by drawYaxi.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        points_x.clear();
        points_y.clear();
        for (int i = 0; i < points.size(); i++) {
            points_x.add(points.get(i).x);
            points_y.add(points.get(i).y);
        }

        // The x and y coordinates are splined separately against the point index, giving one
        // parametric Cubic pair for each gap between neighbouring points.
        List<Cubic> calculate_x = calculate(points_x);
        List<Cubic> calculate_y = calculate(points_y);

        // maxPoint and minPoint start at the first point and are tightened while sampling, so they
        // follow the drawn curve, including any spline overshoot between data points, not only the
        // data points themselves.
        curvePath.moveTo(calculate_x.get(0).eval(0), calculate_y.get(0).eval(0));
        maxPoint = new Point((int) calculate_x.get(0).eval(0), (int) calculate_y.get(0).eval(0));
        minPoint = new Point((int) calculate_x.get(0).eval(0), (int) calculate_y.get(0).eval(0));

        for (int i = 0; i < calculate_x.size(); i++) {
            for (int j = 1; j <= STEPS; j++) {
                float u = j / (float) STEPS;
                float x = calculate_x.get(i).eval(u);
                float y = calculate_y.get(i).eval(u);
                if (y > minPoint.y) {
                    minPoint.set((int) x, (int) y);
                }
                if (y < maxPoint.y) {
                    maxPoint.set((int) x, (int) y);
                }
                curvePath.lineTo(x, y);
            }
        }
        int centerTotalHeight = minPoint.y - maxPoint.y;
        float totalValue = maxValue - minValue;
        // The mean's height is interpolated linearly between the curve's highest and lowest
        // sampled points. With maxValue 9, minValue 3, mean 5, maxPoint.y 100 and minPoint.y 400,
        // centerY = 100 + (9 - 5) / 6 * 300 = 300.
        float centerY = maxPoint.y + (maxValue - mildValue) / totalValue * centerTotalHeight;

        midPoint = new Point((int) chatPaddingLeft, (int) centerY);

        // The open curve is stroked first; the same path is then closed into a region down to the
        // plot's bottom edge and filled in the titleBack colour.
        canvas.drawPath(curvePath, paint);

        // The last sample lies on the plot's right edge, so these two lines drop to the
        // bottom-right corner and run along the bottom to the bottom-left; close then returns to
        // the first point.
        curvePath.lineTo(chatPaddingLeft + chatWidth, chatPaddingTop + chatHeight);
        curvePath.lineTo(chatPaddingLeft, chatPaddingTop + chatHeight);
        curvePath.close();
        paint.setColor(getResources().getColor(R.color.titleBack));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(curvePath, paint);
    }

    private void drawCurve2(Canvas canvas) {
        paint.setPathEffect(null);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        // The second series gets only a stroked line in its own colour, with no fill and no
        // markers.
        paint.setColor(getResources().getColor(R.color.gotosleep));

        points_x2.clear();
        points_y2.clear();
        for (int i = 0; i < points2.size(); i++) {
            points_x2.add(points2.get(i).x);
            points_y2.add(points2.get(i).y);
        }

        List<Cubic> calculate_x = calculate(points_x2);
        List<Cubic> calculate_y = calculate(points_y2);

        curvePath2.moveTo(calculate_x.get(0).eval(0), calculate_y.get(0).eval(0));

        for (int i = 0; i < calculate_x.size(); i++) {
            for (int j = 1; j <= STEPS; j++) {
                float u = j / (float) STEPS;
                float x = calculate_x.get(i).eval(u);
                float y = calculate_y.get(i).eval(u);
                curvePath2.lineTo(x, y);
            }
        }

        canvas.drawPath(curvePath2, paint);
    }

    /**
     * 最大 平均 最小值三条线
     *
     * @param canvas
     */
    private void drawThreeLine(Canvas canvas) {
        // Dashes 2 pixels long separated by 10-pixel gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{2, 10}, 0));
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.b333333));
        //按照虚线方式画出max min mil 的虚线
        paint.setStyle(Paint.Style.STROKE);
        // This equals chatPaddingLeft + chatWidth, the plot's right edge, because chatWidth
        // already excludes both side paddings.
        float dashRightX = accessableWidth - chatPaddingRight;
        linePath.moveTo(chatPaddingLeft, maxPoint.y);
        linePath.lineTo(dashRightX, maxPoint.y);
        canvas.drawPath(linePath, paint);

        linePath.reset();
        linePath.moveTo(chatPaddingLeft, minPoint.y);
        linePath.lineTo(dashRightX, minPoint.y);
        canvas.drawPath(linePath, paint);

        linePath.reset();
        if (needDrawMildLine) {
            linePath.moveTo(midPoint.x, midPoint.y);
            linePath.lineTo(dashRightX, midPoint.y);
            canvas.drawPath(linePath, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        // Width of the marker column to the right of the plot; the label text starts just past it.
        float tempWidth = ScreenUtils.getAdapterPx(R.dimen.x31, getContext());
        float textStartX = accessableWidth - chatPaddingRight + tempWidth;
        //画出max min的三角形和mil的圆点
        paint.setColor(getResources().getColor(topTriangleColor));
        linePath.reset();
        // The max marker is a triangle whose base lies on the max line and whose apex rises by
        // y21; the min marker below mirrors it downward.
        linePath.moveTo(dashRightX, maxPoint.y);
        linePath.lineTo(textStartX, maxPoint.y);
        linePath.lineTo(tempWidth / 2f + dashRightX, maxPoint.y - ScreenUtils.getAdapterPx(R.dimen.y21, getContext()));
        canvas.drawPath(linePath, paint);

        if (needDrawMildLine) {
            paint.setColor(getResources().getColor(milCircleColor));
            // The mean marker is a circle centred in the marker column, with a radius of half the
            // marker width less x4.
            canvas.drawCircle(tempWidth / 2f + dashRightX, midPoint.y, (tempWidth / 2f - ScreenUtils.getAdapterPx(R.dimen.x4, getContext())), paint);
        }

        paint.setColor(getResources().getColor(bottomTriangleColor));
        linePath.reset();
        linePath.moveTo(dashRightX, minPoint.y);
        linePath.lineTo(textStartX, minPoint.y);
        linePath.lineTo(tempWidth / 2f + dashRightX, minPoint.y + ScreenUtils.getAdapterPx(R.dimen.y21, getContext()));
        canvas.drawPath(linePath, paint);

        paint.setColor(getResources().getColor(R.color.b333333));
        // Bold text and left alignment stay set on the shared paint, so the axis labels of the
        // following drawYaxi calls are drawn with them too.
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);
        float svgMarginLeft = ScreenUtils.getAdapterPx(R.dimen.x6, getContext());
        paint.setTextSize(ScreenUtils.sp2px(10));
        // The max text has its baseline on the max line, so it sits above that line; the mean and
        // min texts are positioned at their lines through DrawUtils.
        canvas.drawText(maxNotice + maxUnit, textStartX + svgMarginLeft, maxPoint.y, paint);
        if (needDrawMildLine)
            DrawUtils.drawTextByCenter(canvas, textStartX + svgMarginLeft, midPoint.y, midNotice + midUnit, paint);
        DrawUtils.drawTextByTop(canvas, textStartX + svgMarginLeft, minPoint.y, minNotice + minUnit, paint);
    }

    private void drawYaxi(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.b333333));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(chatPaddingLeft, chatPaddingTop, chatPaddingLeft, chatPaddingTop + chatHeight, paint);
        // Thirteen dots, one per unit, from 0 at the bottom to 12 at the top.
        for (int i = 0; i <= 12; i++) {
            canvas.drawCircle(chatPaddingLeft, chatPaddingTop + (12 - i) * (chatHeight / 12f), 3, paint);
        }
        paint.setTextSize(ScreenUtils.sp2px(9));
        canvas.drawText("0h", chatPaddingLeft / 2f, chatPaddingTop + chatHeight, paint);

        // Each label sits at the height its hour has on the 12-unit scale: 3h is 12 - 3 = 9
        // twelfths down from the top, 5h is 7 twelfths and 8h is 4 twelfths, matching where
        // calculateValue places those values. Each bitmap is drawn at the view's left edge,
        // centred vertically on its label's row.
        DrawUtils.drawTextByCenter(canvas, chatPaddingLeft / 2f, chatPaddingTop + chatHeight / 12f * 9, "3h", paint);
        canvas.drawBitmap(sad, 0, chatPaddingTop + chatHeight / 12f * 9 - sad.getHeight() / 2, paint);

        DrawUtils.drawTextByCenter(canvas, chatPaddingLeft / 2f, chatPaddingTop + chatHeight / 12f * 7, "5h", paint);
        canvas.drawBitmap(nothing, 0, chatPaddingTop + chatHeight / 12f * 7 - nothing.getHeight() / 2, paint);

        DrawUtils.drawTextByCenter(canvas, chatPaddingLeft / 2f, chatPaddingTop + chatHeight / 12f * 4, "8h", paint);
        canvas.drawBitmap(glad, 0, chatPaddingTop + chatHeight / 12f * 4 - glad.getHeight() / 2, paint);

        // The 12h label is shifted 6 pixels further left than the other labels.
        canvas.drawText("12h", chatPaddingLeft / 2f - 6, chatPaddingTop, paint);
    }

    /**
     * three order spline curve,use a tridiagonal matrix solving algorithm.
     *
     * @param x x data
     * @return cubic list
     */
    private List<Cubic> calculate(List<Integer> x) {
        // n is the number of segments, so the input needs at least two values. The system below
        // has diagonal 2, 4, ..., 4, 2 with ones beside it.
        int n = x.size() - 1;
        /**
         forward elimination factors of the tridiagonal system
         */
        float[] gamma = new float[n + 1];
        /**
         right side of the system after forward elimination
         */
        float[] delta = new float[n + 1];
        /**
         an array of numbers that represents the coefficient of the first derivative of the cubic
         */
        float[] D = new float[n + 1];
        int i;
        /**
         用追赶法解下面的三对角方程组，求出各点的一阶导数 D：
         2D(0)+D(1)=3(x(1)-x(0))
         D(i-1)+4D(i)+D(i+1)=3(x(i+1)-x(i-1))
         D(n-1)+2D(n)=3(x(n)-x(n-1))
         */
        gamma[0] = 1 / 2f;
        // This is the forward elimination step. gamma[i] is the factor of D(i+1) once D(i-1) has
        // been removed; it equals 1 / (diagonal - gamma[i-1]) because every off-diagonal entry is
        // 1.
        for (i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);

        // The right-hand sides are eliminated in the same order. For x = [0, 3]: n = 1, gamma =
        // [1/2, 2/3], delta[0] = 9 * 1/2 = 4.5 and delta[1] = (9 - 4.5) * 2/3 = 3. Back
        // substitution then gives D = [3, 3].
        delta[0] = 3 * (x.get(1) - x.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = ((x.get(i + 1) - x.get(i - 1)) * 3 - delta[i - 1]) * gamma[i];
        }
        delta[n] = ((x.get(n) - x.get(n - 1)) * 3 - delta[n - 1]) * gamma[n];

        // Back substitution runs from the last unknown to the first.
        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }
        List<Cubic> cubics = new LinkedList<>();
        for (i = 0; i < n; i++) {
            // With these coefficients, a cubic a + b·u + c·u² + d·u³ equals x(i) at u = 0 and
            // x(i+1) at u = 1, with slopes D(i) and D(i+1) at its ends. For x = [0, 3] they are 0,
            // 3, 0, 0, which is a straight line.
            Cubic c = new Cubic(x.get(i), D[i], 3 * (x.get(i + 1) - x.get(i)) - 2 * D[i] - D[i + 1], 2 * (x.get(i) - x.get(i + 1)) + D[i] + D[i + 1]);
            cubics.add(c);
        }
        return cubics;
    }


    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            canvas.drawCircle(p.x, p.y, 5, paint);
        }
    }

    /**
     * Colour resource ids for the max triangle, the mean circle and the min triangle; they are
     * resolved to colours at draw time.
     */
    private int topTriangleColor = R.color.triangle_chart_top;
    private int milCircleColor = R.color.circle_chart_mil;
    private int bottomTriangleColor = R.color.triangle_chart_bottom;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach replays the grow-in animation from zero.
        startAnimation();
    }

    public void startAnimation() {
        // A running animation is cancelled first, so only one animator updates scanRadio.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the eased progress and requests a redraw; calculateValue reads
                // the stored value on the next onDraw.
                scanRadio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the redraw requests once the view leaves the window.
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    public List<Float> getValues() {
        return values;
    }

    public void setValues(List<Float> values) {
        // The list is kept by reference, not copied, so later changes to it show on the next draw.
        // Clearing the notices makes calculateValue derive new labels from these values.
        this.values = values;
        maxNotice = midNotice = minNotice = null;
    }

    public List<Float> getValues2() {
        return values2;
    }

    public void setValues2(List<Float> values2) {
        // The notices are left as they are here, because the labels describe the first series
        // only.
        this.values2 = values2;
    }

    public void setMaxNotice(String maxNotice) {
        this.maxNotice = maxNotice;
    }

    public void setMaxUnit(String maxUnit) {
        // The unit is appended directly after the notice text, with nothing in between.
        this.maxUnit = maxUnit;
    }

    public void setMidNotice(String midNotice) {
        this.midNotice = midNotice;
    }

    public void setMidUnit(String midUnit) {
        this.midUnit = midUnit;
    }

    public void setMinNotice(String minNotice) {
        this.minNotice = minNotice;
    }

    public void setMinUnit(String minUnit) {
        this.minUnit = minUnit;
    }

    public void rebuild() {
        // None of the setters redraw on their own; calling this requests the redraw that applies
        // them.
        invalidate();
    }
}
