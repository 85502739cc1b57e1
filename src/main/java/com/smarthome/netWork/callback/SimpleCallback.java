/*
 * Callback contract that splits a request outcome into a JSON success, a server failure code with
 * a message, or a thrown error.
 */
package com.smarthome.netWork.callback;

import org.json.JSONObject;

/*
 * 简单的请求回调
 */
public interface SimpleCallback {

    void onSuccess(JSONObject result);

    void onFail(String code, String message);

    void onError(Throwable throwable);
}
