/*
 * Callback contract that hands over the Throwable that made a request fail.
 */
package com.smarthome.netWork.CustomSubscriber;

public interface SubscriberOnError {
    /**
     * 请求失败回调接口
     * @param throwable
     */
    void OnError(Throwable throwable);
}
