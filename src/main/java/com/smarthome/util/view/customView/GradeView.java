/*
 * Draws a score ring: a full background circle, a foreground arc starting at the top whose sweep
 * is grade out of totalGrade of 360 degrees, the grade number above the centre and an optional
 * note below it. Values come from XML attributes in init or from the setters; onDraw then
 * recomputes radius and centre from the current size before drawing, and circles and text share
 * one Paint whose style is reset before each part. On attach, startAnimation counts grade from 0
 * up to its value, redrawing on each step, so grade itself holds the shown value during the
 * animation.
 */
package com.smarthome.util.view.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.smarthome.R;

public class GradeView extends View {
    //math
    private int radios;
    private int centerX;
    private int centerY;
    /**
     * Kept so a running animation can be ended on detach or on a restart.
     */
    private ValueAnimator animator;

    //param
    private Paint paint = new Paint();
    private int grade;
    private int totalGrade;
    private String note;
    private int backCircleColor;
    private int frontCircleColor;
    private int gradeTextColor;
    private int NoteTextColor;
    private float circleStrokeWidth;
    private float notePadding;
    private float GradeTextSize;
    private float NoteTextSize;

    public GradeView(Context context) {
        super(context);
        init(context, null);
    }


    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);
        // With no attributes, as from the one-argument constructor, every attribute field keeps
        // its Java default (0 or null), so totalGrade and the sizes have to be set through the
        // setters before drawing.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradeView);
            grade = typedArray.getInt(R.styleable.GradeView_grade, 80);
            totalGrade = typedArray.getInteger(R.styleable.GradeView_totalGrade, 100);
            note = typedArray.getString(R.styleable.GradeView_note);
            backCircleColor = typedArray.getColor(R.styleable.GradeView_backCircleColor, Color.GRAY);
            frontCircleColor = typedArray.getColor(R.styleable.GradeView_frontCircleColor, Color.GREEN);
            gradeTextColor = typedArray.getColor(R.styleable.GradeView_gradeTextColor, Color.BLACK);
            NoteTextColor = typedArray.getColor(R.styleable.GradeView_NoteTextColor, Color.BLACK);
            circleStrokeWidth = typedArray.getDimension(R.styleable.GradeView_circleStrokeWidth, 10);
            notePadding = typedArray.getDimension(R.styleable.GradeView_notePadding, 10);
            GradeTextSize = typedArray.getDimension(R.styleable.GradeView_GradeTextSize, 78);
            NoteTextSize = typedArray.getDimension(R.styleable.GradeView_NoteTextSize, 40);
            // The TypedArray is recycled once all values are read, as the platform requires.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateValues();
        drawCircles(canvas);
        drawText(canvas);
    }


    //--------数值计算---------
    private void calculateValues() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        // Subtracting the stroke width keeps the stroke inside the view; for 400 × 400 with no
        // padding and a stroke of 10, the radius is 190 and the centre is (200, 200).
        radios = Math.min(width / 2, height / 2) - (int) circleStrokeWidth;
        centerX = paddingLeft + width / 2;
        centerY = paddingTop + height / 2;
    }

    //-------画两个圈--------
    private void drawCircles(Canvas canvas) {
        RectF rectF = new RectF(centerX - radios, centerY - radios, centerX + radios, centerY + radios);
        paint.setColor(backCircleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleStrokeWidth);
        canvas.drawArc(rectF, 0, 360, false, paint);
        paint.setColor(frontCircleColor);
        // Angle 0 points to 3 o'clock, so starting at -90 starts at the top; grade 80 of 100
        // sweeps 288 degrees clockwise.
        float sweepAngel = (float) grade / (float) totalGrade * 360f;
        canvas.drawArc(rectF, -90, sweepAngel, false, paint);
    }

    //---------画字--------
    private void drawText(Canvas canvas) {
        paint.setFakeBoldText(true);
        paint.setColor(gradeTextColor);
        // drawCircles left the paint in STROKE style; text needs FILL.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(GradeTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y given to drawText is the baseline, so the grade number sits just above the centre.
        canvas.drawText(String.valueOf(grade), centerX, centerY, paint);
        paint.setColor(NoteTextColor);
        paint.setTextSize(NoteTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so subtracting it puts the note's top notePadding below the centre,
        // under the grade number.
        float baseline = centerY + notePadding - fontMetrics.ascent;
        if (note != null) {
            canvas.drawText(note, centerX, baseline, paint);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end, not cancel: ending puts the animation's last value, the real grade, back into grade.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * A running animation is ended first so grade holds its final value again; otherwise the new
     * target would be whatever step the old one had reached.
     */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        animator = ValueAnimator.ofInt(0, grade);
        // Length grows with the score, 20 ms per point: grade 80 runs for 1600 ms.
        animator.setDuration(grade * 20);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each step overwrites grade, so a setGrade call during the animation is replaced
                // by the next step.
                grade = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the default size; the branches below replace it only where a side is AT_MOST,
        // as with wrap_content, giving that side 400 px while the other side takes its spec size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(400, 400);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(400, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 400);
        }
    }


    public int getGrade() {
        return grade;
    }

    /**
     * The setters only store values; the view shows them on its next draw.
     */
    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getTotalGrade() {
        return totalGrade;
    }

    public void setTotalGrade(int totalGrade) {
        this.totalGrade = totalGrade;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getBackCircleColor() {
        return backCircleColor;
    }

    public void setBackCircleColor(int backCircleColor) {
        this.backCircleColor = backCircleColor;
    }

    public int getFrontCircleColor() {
        return frontCircleColor;
    }

    public void setFrontCircleColor(int frontCircleColor) {
        this.frontCircleColor = frontCircleColor;
    }

    public int getGradeTextColor() {
        return gradeTextColor;
    }

    public void setGradeTextColor(int gradeTextColor) {
        this.gradeTextColor = gradeTextColor;
    }

    public int getNoteTextColor() {
        return NoteTextColor;
    }

    public void setNoteTextColor(int noteTextColor) {
        NoteTextColor = noteTextColor;
    }

    public float getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public void setCircleStrokeWidth(float circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
    }

    public float getNotePadding() {
        return notePadding;
    }

    public void setNotePadding(float notePadding) {
        this.notePadding = notePadding;
    }

    public float getGradeTextSize() {
        return GradeTextSize;
    }

    public void setGradeTextSize(float gradeTextSize) {
        GradeTextSize = gradeTextSize;
    }

    public float getNoteTextSize() {
        return NoteTextSize;
    }

    public void setNoteTextSize(float noteTextSize) {
        NoteTextSize = noteTextSize;
    }
}
