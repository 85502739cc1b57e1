package com.smarthome.util.runtimePermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for runtime permissions: builds requests, shows the rationale and settings dialogs,
 * and hands request results to the target's @PermissionYes / @PermissionNo methods.
 */
public class AndPermission {

    /**
     * Starts a request whose result comes back to the activity's onRequestPermissionsResult.
     */
    public static Permission with(Activity activity) {
        return new DefaultRequest(activity);
    }

    /**
     * Dialog explaining why the permissions are needed: continue resumes the request, cancel
     * cancels it.
     */
    public static RationaleDialog rationaleDialog(Context context, Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    /**
     * Dialog that sends the user to the app's system settings page, for result under requestCode.
     */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, new SettingExecutor(activity, requestCode));
    }

    /**
     * True when one of the denied permissions was refused for good ("don't ask again"): the
     * system will no longer show its own request for it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All granted calls the target's method annotated @PermissionYes(requestCode) with the granted
     * permissions; otherwise its @PermissionNo(requestCode) method gets the denied ones.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            invokeAnnotated(target, requestCode, true, granted);
        } else {
            invokeAnnotated(target, requestCode, false, denied);
        }
    }

    private static void invokeAnnotated(Object target, int requestCode, boolean yes, List<String> permissions) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                int code;
                if (yes && method.isAnnotationPresent(PermissionYes.class)) {
                    code = method.getAnnotation(PermissionYes.class).value();
                } else if (!yes && method.isAnnotationPresent(PermissionNo.class)) {
                    code = method.getAnnotation(PermissionNo.class).value();
                } else {
                    continue;
                }
                if (code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, permissions);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
