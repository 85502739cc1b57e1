package com.smarthome.util.view.wheelView;

/**
 * Paired callbacks marking the start and the end of scrolling on a wheel.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * wheel: wheel view whose scrolling started
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * wheel: wheel view whose scrolling ended
     */
    void onScrollingFinished(WheelView wheel);
}
