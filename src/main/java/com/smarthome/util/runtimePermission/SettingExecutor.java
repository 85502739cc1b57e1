package com.smarthome.util.runtimePermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page in the system settings, where permissions can be turned on, for result
 * under requestCode.
 */
class SettingExecutor implements SettingService {
    private final Activity activity;
    private final int requestCode;

    SettingExecutor(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing was opened, so there is nothing to undo.
     */
    @Override
    public void cancel() {
    }
}
