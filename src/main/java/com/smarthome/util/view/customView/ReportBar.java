/*
 * Draws a horizontal chart of ReportItem segments, each shown as a rounded bar ending in a
 * white-ringed circle with optional text inside and below it, plus one summary line under the
 * chart. onDraw measures the area inside the padding and hands off to DrawMoreItem, which places
 * the items right to left. Each item goes to drawBar, then drawCicle, then drawNoteText and
 * drawBottomText. All steps share one Paint and the field currentBottomLine, which each step
 * updates so that later text lands beneath what came before. startAnimation, which rebuild calls,
 * animates totalPercent down to its set value and redraws on every frame, so the bars grow as the
 * denominator shrinks.
 */
package com.smarthome.util.view.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.smarthome.R;
import com.smarthome.util.normal.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportBar extends View {
    /**
     * Shared by every drawing step, so each step sets the color, size and alignment it needs.
     * drawNoteText turns on fake bold, and nothing here turns it off again.
     */
    private Paint paint;
    /**
     * Drawn left to right in list order. A null list makes onDraw draw nothing.
     */
    private List<ReportItem> ReportItems = new ArrayList<>();
    /**
     * 可使用空间宽度
     */
    private float accessableWidth;
    /**
     * 可使用空间高度
     */
    private float accessableHeight;
    /**
     * 当前的bottomTextBottom
     */
    private float currentBottomLine;
    /**
     * 总分为多少
     */
    private float totalPercent;
    /**
     * 条形图的高度
     */
    private float barHeight;
    /**
     * 條形圖和圓的間距
     */
    private float barCirclePadding = 3;
    /**
     * 当前条形图的总结文字
     */
    private String totalNote;
    /**
     * 总文字大小
     */
    private float totalNoteSize;
    /**
     * 总文字颜色
     */
    private int totalNoteColor;
    /**
     * 总结文字和下方文字间距
     */
    private float totalNotePadding = 10;

    /**
     * Drives totalPercent. It is ended on detach, and before a new start, so no further invalidate
     * calls reach a detached view and totalPercent is back at its target, not at a step between.
     */
    private ValueAnimator animator;

    /**
     * Each constructor only creates the shared Paint. All chart settings come from the setters,
     * and attrs is passed to View but not read here.
     */
    public ReportBar(Context context) {
        super(context);
        paint = new Paint();
    }

    public ReportBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public ReportBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no items nothing is drawn, and that includes the total note.
        if (ReportItems == null || ReportItems.size() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        //获取开始使用的位置
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Recomputed on every draw because DrawMoreItem shrinks accessableWidth by the circles'
        // diameters. Reusing the shrunken value would narrow the chart on each frame.
        accessableWidth = getWidth() - paddingLeft - paddingRight;
        accessableHeight = getHeight() - paddingTop - paddingBottom;
        DrawMoreItem(canvas);
    }

    /**
     * 绘制多个
     *
     * @param canvas
     */
    private void DrawMoreItem(Canvas canvas) {
        // One pass gathers three values: the sum of the percents, the largest radius, which sets
        // the row's vertical center, and the sum of all diameters, which is kept out of the width
        // that the percents share.
        float sumPercent = 0;
        float maxRadio = 0;
        float sumRadio = 0;
        for (int i = 0; i < ReportItems.size(); i++) {
            sumPercent += ReportItems.get(i).getPercent();
            maxRadio = Math.max(maxRadio, ReportItems.get(i).getItemRadios());
            sumRadio += ReportItems.get(i).getItemRadios() * 2;
        }
        //遍历一遍，获得总占的比在除以總總分，即可獲的占總分的比
        accessableWidth = accessableWidth - sumRadio;

        // Example with zero padding, width 500, two items of percent 30 and 20, radius 10 each,
        // and totalPercent 100: sumRadio is 40, the width left is 460, sumLenth is 230 and
        // currentEndX is 270.
        float sumLenth = sumPercent / totalPercent * accessableWidth;
        float startX = getPaddingLeft();
        // The row's center sits low enough that the taller of the largest circle or the bar
        // touches the top padding.
        float starty = getPaddingTop() + Math.max(maxRadio, barHeight / 2);
        float currentEndX = startX + sumLenth + sumRadio;
        // Walks from the last item to the first, so each earlier item paints over the left end of
        // the later one. Continuing the example: item 1 spans 270-30-92=148 to 270 with its circle
        // at 260, and item 0 spans 0 to 158 with its circle at 148.
        for (int i = ReportItems.size() - 1; i >= 0; i--) {
            float startXCalcule;
            float endXCalcule;
            ReportItem reportItem = ReportItems.get(i);
            // The first item always starts at the left padding and runs to the current end, so it
            // fills whatever width the other items left.
            if (i == 0) {
                startXCalcule = startX;
                endXCalcule = currentEndX;

            } else {
                float thisLenth = reportItem.getPercent() / totalPercent * accessableWidth;
                // Backs off from currentEndX by this item's percent length plus three of its
                // radii.
                startXCalcule = currentEndX - 3 * reportItem.getItemRadios() - thisLenth;
                endXCalcule = currentEndX;
            }
            drawBar(canvas, startXCalcule, starty, endXCalcule, starty, reportItem);
            // The next item to the left ends one radius past this item's start, so its circle,
            // centered one radius before that end, sits exactly on this bar's start.
            currentEndX = startXCalcule + reportItem.getItemRadios();
        }
        // currentBottomLine still holds the value set while drawing item 0, so the summary line
        // goes below the first item's texts.
        drawTotalNoteText(canvas, getPaddingLeft(), currentBottomLine + totalNotePadding);
        Log.d("getTotalNotePadding",getTotalNotePadding()+"");
    }

    @Deprecated
    private void DrawOneItem(Canvas canvas) {
        ReportItem reportItem = ReportItems.get(0);
        float startY = Math.max(barHeight / 2, reportItem.getItemRadios());
        float lenth = reportItem.getPercent() / totalPercent * accessableWidth;
        drawBar(canvas, getPaddingLeft(), startY + getPaddingTop(), getPaddingLeft() + lenth, startY, reportItem);
        drawTotalNoteText(canvas, getPaddingLeft(), currentBottomLine + totalNotePadding);
    }

    /**
     * 绘制条形图，目前不需要了
     */
    @Deprecated
    private void drawBar(Canvas canvas, float startX, float startY, ReportItem reportItem) {
        float endX;
        float lenth = reportItem.getPercent() / totalPercent * accessableWidth;
        float halfBarHeight = barHeight / 2;
        Rect rect = new Rect((int) (startX + halfBarHeight),
                (int) (startY - halfBarHeight),
                (int) (startX + lenth),
                (int) (startY + halfBarHeight));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(reportItem.getLeftBarColor());
        canvas.drawRect(rect, paint);

        //绘制圆角
        //左边圆角
        canvas.drawCircle(startX + halfBarHeight, startY, halfBarHeight, paint);

        //右边的圆
        endX = Math.max(startX + lenth - reportItem.getItemRadios(), startX + halfBarHeight);
        drawCicle(canvas, endX, startY, reportItem);
    }

    /**
     * 绘制条形图，目前是倒序绘制的
     */
    private void drawBar(Canvas canvas, float startX, float startY, float endX, float endY, ReportItem reportItem) {
        // The rectangle runs from half a bar height past startX, where the round left cap is
        // centered, to one radius before endX, where the circle is centered. The int casts
        // truncate its edges.
        float halfBarHeight = barHeight / 2;
        Rect rect = new Rect((int) (startX + halfBarHeight),
                (int) (startY - halfBarHeight),
                (int) (endX - reportItem.getItemRadios()),
                (int) (endY + halfBarHeight));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(reportItem.getLeftBarColor());
        canvas.drawRect(rect, paint);
        //绘制圆角
        //左边圆角
        canvas.drawCircle(startX + halfBarHeight, startY, halfBarHeight, paint);

        //右边的圆
        float endXAfterCalcule = Math.max(endX - reportItem.getItemRadios(), reportItem.getItemRadios() + startX);
        drawCicle(canvas, endXAfterCalcule, startY, reportItem);
    }

    /**
     * 绘制圆
     *
     * @param canvas
     * @param centerX
     * @param centerY
     * @param reportItem
     */
    private void drawCicle(Canvas canvas, float centerX, float centerY, ReportItem reportItem) {
        // A white disk barCirclePadding larger is drawn first, which leaves a white ring that
        // separates the colored circle from the bar beneath it.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, reportItem.getItemRadios() + (barCirclePadding), paint);
        paint.setColor(reportItem.getItemColor());
        canvas.drawCircle(centerX, centerY, reportItem.getItemRadios(), paint);
        drawNoteText(canvas, centerX, centerY, reportItem);
        //绘制完之后最大高度为bottom和圆圈
        currentBottomLine = Math.max(barHeight / 2 + centerY, reportItem.getItemRadios() + centerY);
        drawBottomText(canvas, centerX, currentBottomLine + reportItem.getBottomTextPadding(), reportItem);
    }

    /**
     * 绘制圆圈内文字
     *
     * @param canvas
     * @param cx         中心位置的x
     * @param cy         中心位置的y
     * @param reportItem
     */
    private void drawNoteText(Canvas canvas, float cx, float cy, ReportItem reportItem) {
        if (TextUtils.isEmpty(reportItem.getNote())) {
            return;
        }
        paint.setColor(reportItem.getNoteColor());
        paint.setTextSize(reportItem.getNoteSize());
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // 居中绘制文本
        //切割字符串
        if (reportItem.getNote().contains("\n")) {
            String notes[] = reportItem.getNote().split("\n");
            if (notes.length == 2) {
                paint.setTextSize(reportItem.getNoteSize() - 2);
                int padding = ScreenUtils.getAdapterPx(R.dimen.y5, getContext());
                canvas.drawText(notes[0], cx, padding + cy, paint);
                DrawUtils.drawTextByTop(canvas, cx, cy + padding, notes[1], paint);
            }
        } else {
            DrawUtils.drawTextByCenter(canvas, cx, cy, reportItem.getNote(), paint);
        }
    }

    /**
     * 绘制底部文字，如两个字或两个字加单位
     *
     * @param canvas
     * @param cx
     * @param cy
     * @param reportItem
     */
    private void drawBottomText(Canvas canvas, float cx, float cy, ReportItem reportItem) {
        if (TextUtils.isEmpty(reportItem.getBottomText())) {
            return;
        }
        paint.setColor(reportItem.getBottomTextColor());
        paint.setTextSize(reportItem.getBottonTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // The metrics are read after the text size is set, so the recorded height, descent minus
        // ascent, matches the drawn text.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        DrawUtils.drawTextByTop(canvas, cx, cy, reportItem.getBottomText(), paint);

        //记录下底部
        currentBottomLine = Math.max(currentBottomLine, cy + (fm.descent - fm.ascent));

    }

    private void drawTotalNoteText(Canvas canvas, float cx, float cy) {
        if (TextUtils.isEmpty(totalNote)) {
            return;
        }
        paint.setColor(totalNoteColor);
        // getTotalNoteSize passes the stored size through ScreenUtils.sp2px.
        paint.setTextSize(getTotalNoteSize());
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        DrawUtils.drawTextByTop(canvas, cx, cy, totalNote, paint);
        currentBottomLine = Math.max(currentBottomLine, fm.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A side measured AT_MOST gets a fixed 900 or 200 px instead of the parent's limit. In
        // every other mode combination the size set by super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(900, 200);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(900, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);
        }
    }

    /**
     * 重新绘制view
     */
    public void rebuild() {
        // Redraws by restarting the animation, so callers set the items and totalPercent first.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * 开始动画绘制部分
     */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        // Runs from ten times the target down to the target over 1 s, so every bar starts at a
        // tenth of its length and grows. The float is cast before multiplying: a target of 99.5
        // runs from 990 to 99, and totalPercent ends at 99.
        animator = ValueAnimator.ofInt((int) totalPercent * 10, (int) totalPercent);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Overwrites the field on each frame, so getTotalPercent returns the in-between
                // value while the animation runs.
                totalPercent = ((int) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }


    public List<ReportItem> getReportItems() {
        return ReportItems;
    }

    public void setReportItems(List<ReportItem> reportItems) {
        // Keeps the caller's list itself, so later changes the caller makes show up on the next
        // draw, and addItem appends to this same list.
        ReportItems = reportItems;
    }

    public float getTotalPercent() {
        return totalPercent;
    }

    public void setTotalPercent(float totalPercent) {
        this.totalPercent = totalPercent;
    }

    public float getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public float getBarCirclePadding() {
        return barCirclePadding;
    }

    public void setBarCirclePadding(float barCirclePadding) {
        this.barCirclePadding = barCirclePadding;
    }

    public String getTotalNote() {
        return totalNote;
    }

    public void setTotalNote(String totalNote) {
        this.totalNote = totalNote;
    }

    public float getTotalNoteSize() {
        return ScreenUtils.sp2px(totalNoteSize);
    }

    public void setTotalNoteSize(float totalNoteSize) {
        this.totalNoteSize = totalNoteSize;
    }

    public int getTotalNoteColor() {
        return totalNoteColor;
    }

    public void setTotalNoteColor(int totalNoteColor) {
        this.totalNoteColor = totalNoteColor;
    }

    public float getTotalNotePadding() {
        return totalNotePadding;
    }

    public void setTotalNotePadding(float totalNotePadding) {
        this.totalNotePadding = totalNotePadding;
    }

    /**
     * Appends without redrawing; the item shows after the next invalidate or rebuild.
     */
    public void addItem(ReportItem reportItem) {
        ReportItems.add(reportItem);
    }
}
