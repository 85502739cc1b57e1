/*
 * Draws a list of floats as a smooth line chart with dashed guide lines, coloured markers and
 * number labels for the highest point, the average and the lowest point. Each onDraw runs three
 * steps in a fixed order. calculateValue turns the values into pixel points and fills in the
 * default labels. drawCurve fits a spline through those points, samples it into a path, and
 * records maxPoint, minPoint and midPoint. drawThreeLine then draws at those three points, so it
 * must run after drawCurve. startAnimation runs when the view is attached: it ramps scanRadio from
 * 0 to 1 over one second and redraws each frame, so the chart grows into its full area.
 */
package com.smarthome.util.view.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.smarthome.R;
import com.smarthome.util.normal.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class MyChatView extends View{

    Paint paint;
    Path linePath;
    Path curvePath;

    /**
     * Pixel positions of the data values, rebuilt on every draw; points_x and points_y hold the
     * same coordinates split out for the spline fit.
     */
    List<Point> points;
    List<Integer> points_x;
    List<Integer> points_y;

    private List<Float> values;
    private float maxValue;
    private float minValue;
    private float mildValue;    //平均值

    private String maxNotice;
    private String midNotice;
    private String minNotice;

    private String maxUnit;
    private String midUnit;
    private String minUnit;

    /**
     * Number of straight pieces each spline segment is sampled into; larger values give a smoother
     * path and more lineTo calls.
     */
    private int STEPS = 24;
    private float accessableWidth;
    private float accessableHeight;

    private Point maxPoint;
    private Point midPoint;
    private Point minPoint;

    private float chatWidth;
    private float chatHeight;
    private float chatPaddingTop;
    private float chatPaddingBottom;
    private float chatPaddingLeft;
    private float chatPaddingRight;

    /**
     * These hold colour resource ids, not colour values; each one is resolved with getColor at
     * draw time.
     */
    private int topTriangleColor = R.color.triangle_chart_top;
    private int milCircleColor = R.color.circle_chart_mil;
    private int bottomTriangleColor = R.color.triangle_chart_bottom;

    private ValueAnimator animator;
    /**
     * Animation progress from 0 to 1 that scales the drawable area in calculateValue.
     */
    private float scanRadio = 1;

    /**
     * Set only when the rounded average differs by at least 1 from both rounded extremes, so the
     * average line never lands on the max or min label.
     */
    private boolean needDrawMildLine;


    public MyChatView(Context context) {
        super(context);
        init();
    }

    public MyChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        linePath = new Path();
        curvePath = new Path();
        points = new LinkedList<>();
        points_x = new LinkedList<>();
        points_y = new LinkedList<>();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.lineBlack));
        maxUnit = minUnit = midUnit = getContext().getString(R.string.bpm);
        // Chart margins are in pixels, taken from dimension resources; the right margin leaves
        // room for the markers and labels.
        chatPaddingTop = ScreenUtils.getAdapterPx(R.dimen.y120, getContext());
        chatPaddingBottom = ScreenUtils.getAdapterPx(R.dimen.y100, getContext());
        chatPaddingRight = ScreenUtils.getAdapterPx(R.dimen.x110, getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two values are needed: calculate reads x.get(1), and calculateValue divides by
        // values.size() - 1.
        if (values == null || values.size() < 2){
            return;
        }
        linePath.reset();
        curvePath.reset();
        calculateValue();
        drawCurve(canvas);
        drawThreeLine(canvas);
    }

    private void calculateValue() {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // While the animation runs, the area shrinks toward the top-left corner; at scanRadio 0.5
        // a 400px-wide view gives an accessableWidth of 200.
        accessableWidth  = (getWidth() - paddingLeft - paddingRight)* scanRadio;
        accessableHeight = (getHeight() - paddingTop - paddingBottom)* scanRadio;

        chatWidth = accessableWidth - chatPaddingLeft - chatPaddingRight;
        chatHeight = accessableHeight - chatPaddingTop - chatPaddingBottom;

        float mildValue = 0;
        for (int i = 0; i < values.size(); i ++) {
            if (i == 0) {
                maxValue = values.get(i);
                minValue = values.get(i);
            } else {
                maxValue = Math.max(maxValue, values.get(i));
                minValue = Math.min(minValue, values.get(i));
            }
            mildValue += values.get(i);
        }

        // Average of all values; its label and its line position both come from this field.
        this.mildValue = mildValue/values.size();
        Log.d("MyChatView", "mildValue:"+this.mildValue);

        points.clear();
        // Worked example: values [60, 80, 70], chatWidth 200 and chatHeight 100 give pointWidth
        // 100 and pointHeight 5. The value 80 maps to y = top, 60 maps to top + 100 and 70 to top
        // + 50. A flat series divides by 1, so every point sits at chatPaddingTop.
        float pointWidth = chatWidth / (values.size() - 1);
        float pointHeight = chatHeight / (maxValue == minValue? 1 : maxValue - minValue);
        for (int i = 0; i < values.size(); i++){
            points.add(new Point((int)(chatPaddingLeft + i*pointWidth), (int)(chatPaddingTop + (maxValue - values.get(i))*pointHeight)));
        }

        // Labels are filled only while null. setValues clears them, so each data set gets its own;
        // a label given by setMaxNotice and the like after setValues is kept.
        if (maxNotice == null){
            maxNotice = "" + Math.round(maxValue);
        }
        if (midNotice == null){
            midNotice = "" + Math.round(this.mildValue);
        }
        if (minNotice == null){
            minNotice = "" + Math.round(minValue);
        }

        // Example: [60, 80] has an average of 70, so 80-70 and 70-60 are both at least 1 and the
        // line is drawn. [70, 71] has an average of 70.5, which rounds to 71, so the check fails.
        needDrawMildLine = Math.round(maxValue) - Math.round(this.mildValue)
                >= 1 && Math.round(this.mildValue) - Math.round(minValue) >= 1 ;


    }

    private void drawCurve(Canvas canvas) {
        paint.setPathEffect(null);
        // drawThreeLine leaves its text colour on the shared paint.
        paint.setColor(getResources().getColor(R.color.lineBlack));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        points_x.clear();
        points_y.clear();
        for (int i = 0; i < points.size(); i++){
            points_x.add(points.get(i).x);
            points_y.add(points.get(i).y);
        }

        // x and y are fitted as separate functions of the segment parameter u, so each data gap
        // becomes one Cubic in each list.
        List<Cubic> calculate_x = calculate(points_x);
        List<Cubic> calculate_y = calculate(points_y);

        // maxPoint and minPoint start at the first point of the curve and are then widened by
        // every sample. They track the drawn curve, which can overshoot the data, not the data
        // points themselves.
        curvePath.moveTo(calculate_x.get(0).eval(0), calculate_y.get(0).eval(0));
        maxPoint = new Point((int)calculate_x.get(0).eval(0), (int) calculate_y.get(0).eval(0));
        minPoint = new Point((int)calculate_x.get(0).eval(0), (int) calculate_y.get(0).eval(0));

        for(int i = 0; i < calculate_x.size(); i++) {
            for(int j = 1; j <= STEPS; j++) {
                float u = j / (float) STEPS;
                float x = calculate_x.get(i).eval(u);
                float y = calculate_y.get(i).eval(u);
                // Screen y grows downward, so the largest y is the lowest value (minPoint) and the
                // smallest y is the highest (maxPoint).
                if (y > minPoint.y){
                    minPoint.set((int)x, (int) y);
                }
                if (y < maxPoint.y){
                    maxPoint.set((int)x, (int) y);
                }
                curvePath.lineTo(x, y);
            }
        }

        int centerTotalHeight = minPoint.y - maxPoint.y;
        float totalValue = maxValue - minValue;
        // The average is placed between the two sampled extremes in proportion to its value. With
        // max 80, min 60, average 70, maxPoint.y 20 and minPoint.y 120, centerY = 20 + 10/20*100 =
        // 70. midPoint starts at the left edge, so its line spans the whole chart.
        float centerY = maxPoint.y + (maxValue - this.mildValue)/totalValue*centerTotalHeight;
        midPoint = new Point((int)chatPaddingLeft, (int)(centerY));
        canvas.drawPath(curvePath, paint);
    }

    private void drawThreeLine(Canvas canvas){

        // Dots 2px long with 10px gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{2, 10,}, 0));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Right end of the plot area; all guide lines stop here and the markers start here.
        float xPoint = accessableWidth - chatPaddingRight;

        //画最大线
        linePath.moveTo(maxPoint.x, maxPoint.y);
        linePath.lineTo(xPoint, maxPoint.y);
        canvas.drawPath(linePath, paint);
        linePath.reset();

        //画最低线
        linePath.moveTo(minPoint.x, minPoint.y);
        linePath.lineTo(xPoint, minPoint.y);
        canvas.drawPath(linePath, paint);
        linePath.reset();

        //画平均线
        if (needDrawMildLine){
            linePath.moveTo(midPoint.x, midPoint.y);
            linePath.lineTo(xPoint, midPoint.y);
            canvas.drawPath(linePath, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        float right = ScreenUtils.getAdapterPx(R.dimen.x31, getContext());
        // right is the marker width; each triangle's base runs from xPoint to xEnd, and the labels
        // start just past xEnd.
        float xEnd = (accessableWidth - chatPaddingRight) + right;

        //画最大三角形
        paint.setColor(getResources().getColor(topTriangleColor));
        linePath.reset();
        linePath.moveTo(xPoint, maxPoint.y);
        linePath.lineTo(xEnd, maxPoint.y);
        // The top triangle's tip points up and the bottom one's tip points down, each by the y21
        // dimension.
        linePath.lineTo(xPoint + right/2f, maxPoint.y - ScreenUtils.getAdapterPx(R.dimen.y21, getContext()));
        canvas.drawPath(linePath, paint);

        //画平均圆点
        if (needDrawMildLine){
            paint.setColor(getResources().getColor(milCircleColor));
            canvas.drawCircle(xPoint + right/2f, midPoint.y, right/2f - ScreenUtils.getAdapterPx(R.dimen.x4, getContext()), paint);
        }

        //画最小三角形
        paint.setColor(getResources().getColor(bottomTriangleColor));
        linePath.reset();
        linePath.moveTo(xPoint, minPoint.y);
        linePath.lineTo(xEnd, minPoint.y);
        linePath.lineTo(xPoint + right/2f, minPoint.y + ScreenUtils.getAdapterPx(R.dimen.y21, getContext()));
        canvas.drawPath(linePath, paint);


        //画数字
        paint.setColor(getResources().getColor(R.color.b333333));
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = xEnd + ScreenUtils.getAdapterPx(R.dimen.x6, getContext());
        paint.setTextSize(ScreenUtils.sp2px(15));
        // The number is drawn with its baseline on the guide line, and the unit in smaller text is
        // placed 2px below that line.
        canvas.drawText(maxNotice, x, maxPoint.y, paint);
        paint.setTextSize(ScreenUtils.sp2px(10));
        DrawUtils.drawTextByTop(canvas, x, maxPoint.y + 2, maxUnit, paint);

        if (needDrawMildLine){
            paint.setTextSize(ScreenUtils.sp2px(15));
            canvas.drawText(midNotice, x, midPoint.y , paint);
            paint.setTextSize(ScreenUtils.sp2px(10));
            DrawUtils.drawTextByTop(canvas, x, midPoint.y + 2, midUnit, paint);
        }

        paint.setTextSize(ScreenUtils.sp2px(15));
        canvas.drawText(minNotice, x, minPoint.y, paint);
        paint.setTextSize(ScreenUtils.sp2px(10));
        DrawUtils.drawTextByTop(canvas, x, minPoint.y + 2, minUnit, paint);
    }

    /**
     * Computes the first derivatives D at each point by solving the tridiagonal system 2D0+D1 =
     * 3(x1-x0), D(i-1)+4Di+D(i+1) = 3(x(i+1)-x(i-1)), D(n-1)+2Dn = 3(xn-x(n-1)). It returns n =
     * size-1 segments.
     */
    private List<Cubic> calculate(List<Integer> x){
        int n = x.size()-1;
        float [] gamma = new float[n+1];
        float [] delta = new float[n+1];
        float [] D = new float[n+1];
        int i;

        // Forward sweep: gamma holds the reciprocal pivots and delta the eliminated right-hand
        // side. With two points (n = 1) the middle loops are skipped and gamma[1] = 1/(2-0.5) =
        // 2/3.
        gamma[0] = 0.5f;
        for ( i = 1; i < n; i++)
            gamma[i] = 1/(4-gamma[i-1]);
        gamma[n] = 1/(2-gamma[n-1]);

        delta[0] = 3*(x.get(1) - x.get(0))*gamma[0];
        for ( i = 1; i < n; i++)
            delta[i] = (3*(x.get(i+1) - x.get(i-1))-delta[i-1])*gamma[i];
        delta[n] = (3*(x.get(n) - x.get(n-1))-delta[n-1])*gamma[n];

        // Back substitution gives every D from last to first.
        D[n] = delta[n];
        for ( i = n-1; i >= 0; i--)
            D[i] = delta[i] - gamma[i]*D[i+1];

        List<Cubic> cubics = new LinkedList<Cubic>();
        // The coefficients describe a cubic that starts at x[j] with slope D[j] and ends at x[j+1]
        // with slope D[j+1]; adding them up at u = 1 gives exactly x[j+1].
        for (int j = 0; j < n; j++) {
            Cubic c = new Cubic(x.get(j), D[j], 3*(x.get(j+1) - x.get(j)) - 2*D[j] - D[j+1],
                    2*(x.get(j) - x.get(j+1)) + D[j] + D[j+1]);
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

    @Override
    protected void onAttachedToWindow() {//实现漂亮的动画
        super.onAttachedToWindow();
        startAnimation();
    }

    public void startAnimation() {
        // A running animator is cancelled so that two animators don't both write scanRadio.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanRadio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops update callbacks from invalidating the view once it is off screen.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    public List<Float> getValues() {
        return values;
    }

    public void setValues(List<Float> values) {
        this.values = values;
        // Clearing the labels makes calculateValue rebuild them from the new data. The list is
        // stored as given, so later changes to it appear on the next draw.
        maxNotice = midNotice = minNotice = null;
        invalidate();
    }

    /**
     * The label and unit setters don't call invalidate; their values are used on the next draw,
     * which rebuild can trigger.
     */
    public void setMaxNotice(String maxNotice) {
        this.maxNotice = maxNotice;
    }

    public void setMaxUnit(String maxUnit) {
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

    public void rebuild(){
        invalidate();
    }
}
