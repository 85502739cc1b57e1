/*
 * Decides whether a runtime permission is held. Below Android 6.0 it always answers true. From 6.0
 * it asks ContextCompat, and on devices whose manufacturer string equals MIUI it also requires the
 * matching app op to be allowed.
 */
package com.smarthome.util.runtimePermission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * <p>CheckPermission.</p>
 */
public class CheckPermission {

    public static final String MIUI="Xiaomi";

    /**
     * check is Granted the permission or not
     *
     * @param context  context
     * @param permission permission
     * @return granted or not
     */
    public static boolean isGranted(Context context, String permission){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted=(ContextCompat.checkSelfPermission(context, permission)== PackageManager.PERMISSION_GRANTED);
            // Case-sensitive exact match on Build.MANUFACTURER; other manufacturers rely on
            // checkSelfPermission alone.
            if(Build.MANUFACTURER.equals(MIUI)){
                //如果系统允许读取权限,并且不是小米或者小米系统打开了读写权限
                return granted&&checkOpsPermission(context,permission);
            }
            return granted;
        }else {
            return true; // Android 6.0 below default return true 默认情况下6以下都有权限
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkOpsPermission(Context context, String permission) {
        try {
            boolean permitted = true;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String opName = AppOpsManager.permissionToOp(permission);
            // A permission with no app op yields null, and the result then stays true.
            if(opName != null){
                // checkOpNoThrow returns a mode instead of throwing; any mode other than
                // MODE_ALLOWED counts as denied.
                int op = appOpsManager.checkOpNoThrow(opName, android.os.Process.myUid(), context.getPackageName());
                if(op != AppOpsManager.MODE_ALLOWED){
                    permitted = false;
                }
            }
            return permitted;
        } catch (Exception e) {

        }
        // Reached only when the lookup throws, which is treated as permitted.
        return true;
    }

}
