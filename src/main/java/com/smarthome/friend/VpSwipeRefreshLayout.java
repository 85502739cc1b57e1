package com.smarthome.friend;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout inside a ViewPager page: it takes a drag for pull-to-refresh only when the
 * drag goes more up or down than sideways, and leaves sideways drags to the ViewPager.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startX;
    private float startY;
    /**
     * Set once the current drag turned out to be sideways; stays until the finger is lifted.
     */
    private boolean isVpDragging;
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isVpDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isVpDragging) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isVpDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isVpDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
