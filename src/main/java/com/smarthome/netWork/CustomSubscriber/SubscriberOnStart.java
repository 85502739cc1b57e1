/*
 * Callback contract with a single no-argument hook for when a request starts.
 */
package com.smarthome.netWork.CustomSubscriber;

public interface SubscriberOnStart {
    /**
     * 请求开始回调接口
     */
    void OnStart();
}
