/*
 * Retrofit interface for one form-encoded POST to a caller-given URL, sending each map entry as a
 * field and emitting the raw body.
 */
package com.smarthome.netWork.API;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/*
 * 定义个通用的Post 接口
 */
public interface NormalPostAPI {
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> parameterMap);

}
