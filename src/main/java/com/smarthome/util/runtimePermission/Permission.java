package com.smarthome.util.runtimePermission;

import android.support.annotation.NonNull;

/**
 * <p>interface Permission.</p>
 */
public interface Permission {
    /**
     * the permissions that you want to request
     * 需要请求的权限
     *
     * @param permissions permeesions
     * @return this
     */
    @NonNull
    Permission permission(String... permissions);
    /**
     * actively display the reason for the permissions you are requesting
     * 主动显示你请求权限的原因
     *
     * @param listener listener
     * @return this
     */
    @NonNull
    Permission rationale(RationaleListener listener);
    /**
     * Execute permission request task
     * 执行请求权限任务
     */
    void send();
    /**
     * Assign a request code to this request permisssions for the authorization callback
     * 为该请求权限分配一个请求码,以便授权回调
     *
     * @param requestCode requestCode
     * @return this
     */
    @NonNull
    Permission requestCode(int requestCode);
}
