package com.smarthome.util.view.wheelView;

/**
 * Called with the index of the item clicked on a wheel.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
