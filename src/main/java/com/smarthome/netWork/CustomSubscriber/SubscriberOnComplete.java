/*
 * Callback contract with a single no-argument hook for when a request finishes.
 */
package com.smarthome.netWork.CustomSubscriber;

public interface SubscriberOnComplete {
    /**
     * 请求完成回调接口
     */
    void OnComplete();
}
