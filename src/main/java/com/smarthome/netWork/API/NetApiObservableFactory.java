package com.smarthome.netWork.API;

import com.smarthome.netWork.utils.BaseUrl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/*
 * 生成网络请求的Observable: one Retrofit on BaseUrl.BASE_URL; relative paths resolve against it,
 * full addresses (the device and real-time ports) are used as they are.
 */
public class NetApiObservableFactory {
    private static NetApiObservableFactory instance;
    private final NormalPostAPI normalPostAPI;

    private NetApiObservableFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        normalPostAPI = retrofit.create(NormalPostAPI.class);
    }

    public static synchronized NetApiObservableFactory getInstance() {
        if (instance == null) {
            instance = new NetApiObservableFactory();
        }
        return instance;
    }

    /**
     * A form POST of the map's fields to url.
     */
    public Observable<ResponseBody> normalPostObservable(String url, Map<String, String> map) {
        return normalPostAPI.post(url, map);
    }
}
