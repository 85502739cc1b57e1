/*
 * Turns the server's raw answer into SimpleCallback calls. CustomSubscriber passes each rx event
 * here and turns a JSONException or IOException thrown from onNext into callback.onError.
 */
package com.smarthome.netWork.CustomSubscriber;

import com.smarthome.netWork.callback.SimpleCallback;
import com.smarthome.netWork.utils.NormalKey;
import com.smarthome.netWork.utils.StatuCode;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer {"Code","Message","Data"}: Code 1 goes to onSuccess with the whole
 * answer, any other code to onFail(code, message); a failed request goes to onError.
 */
public class NormalSubscriberListener implements SubscriberOnStart, SubscriberOnNext<ResponseBody>,
        SubscriberOnError, SubscriberOnComplete {
    private final SimpleCallback callback;

    public NormalSubscriberListener(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnStart() {
    }

    @Override
    public void onNext(ResponseBody responseBody) throws JSONException, IOException {
        // string() reads the whole body, and the body can be read only once.
        JSONObject json = new JSONObject(responseBody.string());
        // getInt throws JSONException when Code is missing or not a number, and that exception
        // ends up in onError.
        int code = json.getInt(NormalKey.Code);
        if (code == StatuCode.STATS_OK) {
            callback.onSuccess(json);
        } else {
            // optString gives "" when there is no Message. DefaultCallback parses the code back
            // with Integer.valueOf.
            callback.onFail(String.valueOf(code), json.optString(NormalKey.Message));
        }
    }

    @Override
    public void OnError(Throwable throwable) {
        callback.onError(throwable);
    }

    @Override
    public void OnComplete() {
    }
}
