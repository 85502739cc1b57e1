/*
 * Keeps the current item and a pixel offset, scrollingOffset, that together say where the rows
 * sit; onDraw lays each row at its slot from the middle plus that offset. Touch moves go straight
 * to doScroll, which turns whole row heights of offset into changes of the current item and clamps
 * at both ends. On release a fling, or else justify, feeds Scroller positions through stepScroll,
 * posted each animation frame, back into doScroll; a fling ends in justify, which glides the last
 * part-row back to zero. Row height is measured once from item 0 and cached until the adapter or
 * its data change.
 */
package com.smarthome.util.view.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of its adapter, the current item in the middle between
 * two lines and the outer rows under a shadow. Dragging scrolls it, a fling keeps it turning, and
 * it always comes to rest on an item. Changing listeners hear of every change of the current item.
 */
public class WheelView extends View {
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Cached row height; 0 means getItemHeight must measure again.
     */
    private int itemHeight = 0;
    /** How far the rows are drawn below their resting place, within one item height. */
    private int scrollingOffset = 0;

    /**
     * Shadow gradient colours from the wheel's edge to the middle row; by default near black
     * fading to fully transparent.
     */
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /** Item views reused from draw to draw, one per drawn row. */
    private final List<View> rowViews = new ArrayList<>();

    /**
     * Drives both flings and the settling glide; stepScroll reads its positions.
     */
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private float lastTouchY;
    /**
     * Scroller y already applied, so each step passes on only the change since the last one.
     */
    private int lastScrollerY;
    /**
     * True while a fling or glide is under way and stepScroll should keep running.
     */
    private boolean scrolling;
    /**
     * True when that motion is the final glide, so its end stops the wheel instead of justifying
     * again.
     */
    private boolean justifying;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // New data may have rows of another size, so the cached height is dropped.
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFC2C2C2);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rowViews.clear();
        itemHeight = 0;
        // A shorter list keeps the current item on its last entry.
        int count = getItemsCount();
        if (currentItem >= count) {
            // With 3 items and currentItem 7 it becomes 2; with no items, 0.
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Colours of the shadows over the outer rows: start at the wheel's edge, middle halfway, end
     * next to the current item.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    /** Background of the wheel, from a drawable or colour resource. */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows item index in the middle at once; an index outside the adapter is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Ends any fling or glide so it cannot carry the wheel off the new item.
        stopScrolling();
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Measured unconstrained from item 0; every row is taken to be that tall.
            View item = viewAdapter.getItem(0, null, null);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            // 40dp when there are no items or item 0 measures 0 tall.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (getItemsCount() > 0) {
            View item = viewAdapter.getItem(currentItem, null, null);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = item.getMeasuredWidth();
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        // 5 rows of 48 px plus 10 px padding top and bottom gives 260 px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int rowHeight = getItemHeight();
        int width = getWidth();
        // Top of the middle row: 260 px high with 48 px rows gives 106.
        int centerTop = (getHeight() - rowHeight) / 2;

        // One row more on each side than visible, for the rows sliding in while scrolling.
        int half = visibleItems / 2 + 1;
        int row = 0;
        // With 5 visible rows half is 3, so items currentItem-3 to currentItem+3 are laid out, 7
        // rows.
        for (int i = currentItem - half; i <= currentItem + half; i++, row++) {
            // The view drawn in the same row last time is offered for reuse.
            View convert = row < rowViews.size() ? rowViews.get(row) : null;
            // Indexes before the first or after the last item get blank rows, so the list's ends
            // show empty space.
            View view = (i >= 0 && i < count) ? viewAdapter.getItem(i, convert, null) : viewAdapter.getEmptyItem(convert, null);
            if (row < rowViews.size()) {
                rowViews.set(row, view);
            } else {
                rowViews.add(view);
            }
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, rowHeight);
            canvas.save();
            // Each step from currentItem moves a row one row height from the middle, plus the
            // scroll offset.
            canvas.translate(0, centerTop + (i - currentItem) * rowHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }

        GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        topShadow.setBounds(0, 0, width, centerTop);
        topShadow.draw(canvas);
        // Bottom-to-top, so in both shadows the end colour meets the middle row.
        GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottomShadow.setBounds(0, centerTop + rowHeight, width, getHeight());
        bottomShadow.draw(canvas);

        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, width, centerTop + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // A disabled or empty wheel does not take the touch.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels; lastTouchY moves by the same whole amount, so
                // fractions carry into later moves instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The y range is unbounded; doScroll enforces the wheel's ends and stops the
                    // fling there.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    scrolling = true;
                    // A fling, so when it runs out stepScroll calls justify.
                    justifying = false;
                    postOnAnimation(scrollStep);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels (down is positive); each whole item passed changes the
     * current item. The wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int rowHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Whole rows passed, truncated toward zero: with 48 px rows and offset 100 that is 2, so
        // position is currentItem - 2, as rows moving down bring earlier items to the middle.
        int position = currentItem - scrollingOffset / rowHeight;
        position = Math.max(0, Math.min(count - 1, position));
        // Takes the passed rows out of the offset: 100 - 2 * 48 leaves 4 px.
        scrollingOffset -= (currentItem - position) * rowHeight;
        // Beyond the first item downward or the last upward there is nothing to show, so the
        // offset is zeroed.
        if ((position == 0 && scrollingOffset > 0) || (position == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            // A fling is ended at the wheel's end; a glide is left to finish.
            if (!justifying) {
                scroller.forceFinished(true);
            }
        }
        changeCurrentItem(position);
        invalidate();
    }

    /** Scrolls to the nearest item so the wheel rests on it. */
    private void justify() {
        int rowHeight = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0) {
            scrolling = false;
            justifying = false;
            return;
        }
        int distance;
        if (offset > rowHeight / 2) {
            // More than half a row down finishes the row: 48 px rows and offset 30 give 18, and
            // doScroll turns offset 48 into the previous item and 0.
            distance = rowHeight - offset;
        } else if (offset < -rowHeight / 2) {
            distance = -rowHeight - offset;
        } else {
            // Otherwise slide back: offset 20 gives -20.
            distance = -offset;
        }
        lastScrollerY = 0;
        // The scroller starts at y 0, so its y is the distance covered so far.
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        scrolling = true;
        justifying = true;
        postOnAnimation(scrollStep);
    }

    private void stepScroll() {
        if (!scrolling) {
            return;
        }
        // Moves the scroller to the current time; isFinished below decides whether to go on.
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastScrollerY;
        lastScrollerY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        if (!scroller.isFinished()) {
            postOnAnimation(scrollStep);
        } else if (justifying) {
            scrolling = false;
            justifying = false;
        } else {
            // A finished fling may stop between rows, so the wheel settles on the nearest item.
            justify();
        }
    }

    private void stopScrolling() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        scrolling = false;
        justifying = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
        scrollingOffset = 0;
    }
}
