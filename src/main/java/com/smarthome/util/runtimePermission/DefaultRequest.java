package com.smarthome.util.runtimePermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request made from an activity. Permissions already held are not asked again; when
 * all are held the result goes straight to the activity's annotated methods. When the system says
 * a rationale should be shown and a RationaleListener is set, the request waits for resume() or
 * cancel() from it.
 */
class DefaultRequest implements Permission, Rationale {
    private final Activity activity;
    private String[] permissions = new String[0];
    private int requestCode;
    private RationaleListener rationaleListener;
    private String[] deniedPermissions = new String[0];

    DefaultRequest(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Permission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @NonNull
    @Override
    public Permission rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Permission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void send() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!CheckPermission.isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            AndPermission.onRequestPermissionsResult(activity, requestCode, permissions, currentResults());
            return;
        }
        deniedPermissions = denied.toArray(new String[denied.size()]);

        boolean showRationale = false;
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
            }
        }
        if (showRationale && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, this);
        } else {
            resume();
        }
    }

    /**
     * Asks the system for the permissions not yet held.
     */
    @Override
    public void resume() {
        ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
    }

    /**
     * Gives up asking: the activity gets the result as things stand, so the missing permissions
     * count as denied.
     */
    @Override
    public void cancel() {
        AndPermission.onRequestPermissionsResult(activity, requestCode, permissions, currentResults());
    }

    private int[] currentResults() {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = CheckPermission.isGranted(activity, permissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return results;
    }
}
