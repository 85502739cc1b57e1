// Stand-in for FlycoDialog's com.flyco.dialog.listener.OnBtnClickL (the library is not served here).
package com.flyco.dialog.listener;

/**
 * Called when a dialog button is tapped.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
