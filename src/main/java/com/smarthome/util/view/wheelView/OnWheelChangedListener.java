package com.smarthome.util.view.wheelView;

/**
 * Reports a wheel's current item index before and after a change.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * currentItem: WheelView which currentItem have changed
     * oldValue: old current item
     * newValue: new current item
     */
    void onChanged(WheelView currentItem, int oldValue, int newValue);
}
