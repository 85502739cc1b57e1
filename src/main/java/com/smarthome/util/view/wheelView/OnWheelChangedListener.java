package com.smarthome.util.view.wheelView;

/**
 * Reports a wheel's current item index before and after a change.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * wheel: the WheelView whose current item has changed
     * oldValue: old current item
     * newValue: new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
