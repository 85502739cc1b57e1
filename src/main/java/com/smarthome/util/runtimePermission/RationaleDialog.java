/*
 * Prepares one AlertDialog.Builder at construction, with a fixed title, message and two buttons
 * that forward to the Rationale given; show() turns that builder into a dialog on screen.
 */
package com.smarthome.util.runtimePermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.smarthome.R;

/**
 * Explains why permissions are asked for; continue resumes the request, cancel cancels it.
 */
public class RationaleDialog {
    private final AlertDialog.Builder builder;

    RationaleDialog(Context context, final Rationale rationale) {
        // Not cancelable, so Back or a touch outside cannot close it; only the two buttons do.
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.views_permission_rationale_title)
                .setMessage(R.string.views_permission_rationale_message)
                .setPositiveButton(R.string.views_permission_rationale_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tells the waiting request that the user chose not to go on.
                        rationale.cancel();
                    }
                });
    }

    public void show() {
        // Each call creates and shows a new dialog from the same builder.
        builder.show();
    }
}
