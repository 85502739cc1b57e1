/*
 * Builds one CustomSubscriber per request, with a single listener filling its start, next, error
 * and complete slots.
 */
package com.smarthome.netWork.CustomSubscriber;

import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.callback.SimpleCallback;
import com.smarthome.util.base.BaseView;

import okhttp3.ResponseBody;

import rx.Subscriber;

/*
 * 生成请求用的Subscriber
 */
public class SubscriberFactory {

    /**
     * Shows baseView's loading dialog while the request runs.
     */
    public static Subscriber<ResponseBody> getDefaultProgressSubscriber(DefaultCallback callback, BaseView baseView) {
        ProgressSubscriberListener listener = new ProgressSubscriberListener(callback, baseView);
        // One object fills all four slots, so the dialog shown in OnStart is the one hidden in
        // OnError or OnComplete.
        return new CustomSubscriber<>(listener, listener, listener, listener);
    }

    /**
     * For requests in the background: no dialog.
     */
    public static Subscriber<ResponseBody> getNormalBackSubscriber(SimpleCallback callback) {
        // OnStart and OnComplete do nothing here, so no dialog appears.
        NormalSubscriberListener listener = new NormalSubscriberListener(callback);
        return new CustomSubscriber<>(listener, listener, listener, listener);
    }
}
