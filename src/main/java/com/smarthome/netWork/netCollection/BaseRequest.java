package com.smarthome.netWork.netCollection;

import com.smarthome.netWork.API.NetApiObservableFactory;
import com.smarthome.netWork.CustomSubscriber.SubscriberFactory;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.callback.SimpleCallback;

import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 通用的请求
 */
public class BaseRequest {

    /**
     * Posts the map to url while the callback's screen shows its loading dialog.
     */
    public static void DefautPostRequest(String url, Map<String, String> map, DefaultCallback callback) {
        toRequest(NetApiObservableFactory.getInstance().normalPostObservable(url, map),
                SubscriberFactory.getDefaultProgressSubscriber(callback, callback.getBaseView()));
    }

    /**
     * Posts the map to url in the background, without a loading dialog.
     */
    public static void DefautPostBackRequest(String url, Map<String, String> map, SimpleCallback callback) {
        toRequest(NetApiObservableFactory.getInstance().normalPostObservable(url, map),
                SubscriberFactory.getNormalBackSubscriber(callback));
    }

    /**
     * The request runs on an IO thread; the subscriber gets the answer on the main thread.
     */
    public static void toRequest(Observable<ResponseBody> observable, Subscriber<ResponseBody> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
