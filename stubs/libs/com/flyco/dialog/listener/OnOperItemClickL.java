// Stand-in for FlycoDialog's com.flyco.dialog.listener.OnOperItemClickL (the library is not served here).
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when an item of an action sheet is tapped.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
