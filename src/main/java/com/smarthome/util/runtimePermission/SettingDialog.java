/*
 * Collects the title, message and button texts through chainable setters on one
 * AlertDialog.Builder, and show() builds the dialog from it. Each button calls into the
 * SettingService passed in: the positive one runs execute(), and the negative one runs the
 * caller's listener first, then cancel(). A button whose setter is never called is not shown.
 */
package com.smarthome.util.runtimePermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the user a permission was refused for good. The positive button opens the app's system
 * settings page (through the SettingService); the negative one runs the caller's listener and
 * cancels the service.
 */
public class SettingDialog {
    private final AlertDialog.Builder builder;
    private final SettingService settingService;

    SettingDialog(Context context, SettingService settingService) {
        this.settingService = settingService;
        // Not cancelable, so the user must pick a button to close it.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingService.execute();
            }
        });
        return this;
    }

    public SettingDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener may be null; the service is cancelled either way.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                settingService.cancel();
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
