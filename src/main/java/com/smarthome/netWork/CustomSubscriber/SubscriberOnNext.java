/*
 * Generic success callback; an implementation may throw JSONException or IOException while it
 * reads the result.
 */
package com.smarthome.netWork.CustomSubscriber;

import java.io.IOException;

import org.json.JSONException;

public interface SubscriberOnNext<T> {
    /**
     * 请求成功回调接口
     * @param t
     */
    void onNext(T t) throws JSONException, IOException;
}
