/*
 * Shows toasts straight away: a short one from a string resource id, and a long one centred on the
 * screen from a message text.
 */
package com.smarthome.util.normal;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtils {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A long toast in the middle of the screen.
     */
    public static void showShortCenterLong(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        // Zero x and y offsets keep it exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
