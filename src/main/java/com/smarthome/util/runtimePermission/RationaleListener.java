package com.smarthome.util.runtimePermission;

/**
 * 被拒绝的权限下次再请求显示原因(跳过的临时)
 */
public interface RationaleListener {
    /**
     * 当用户拒绝的权限大于一个的时候 需要显示提示语的时候调用
     * @param requestCode 请求码
     * @param rationale
     */
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
