package com.smarthome.util.runtimePermission;

import java.util.List;

/**
 * Request results, passed with the code that was set through requestCode.
 */
public interface PermissionListener {
    /**
     * 成功回调
     * @param requestCode 请求码
     * @param grantedPermissions 授权过的权限
     */
    void onSucceed(int requestCode, List<String> grantedPermissions);
    /**
     * 失败回调
     * @param requestCode 请求码
     * @param deniedPermissions 被拒绝的权限
     */
    void onFailed(int requestCode, List<String> deniedPermissions);

}
