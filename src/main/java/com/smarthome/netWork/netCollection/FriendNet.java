/*
 * Static entry points for follow requests between users. Each method passes the caller's map as
 * the request parameters, with a fixed BaseUrl path, to BaseRequest.DefautPostRequest, and the
 * given DefaultCallback receives the outcome. No state is held and the map's keys are not checked
 * here, so the map must already carry the fields the server wants.
 */
package com.smarthome.netWork.netCollection;

import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.utils.BaseUrl;

import java.util.Map;

public class FriendNet {

    /**
     * @param map 请求map，包含要查询的内容
     */
    public static void apply(Map<String, String> map, DefaultCallback callback) {
        // The login/... paths are relative, unlike the device URLs, which include host and port.
        BaseRequest.DefautPostRequest(BaseUrl.APPLY, map, callback);
    }

    public static void query(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.QUERY, map, callback);
    }

    public static void getWait(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.GET_WAIT, map, callback);
    }

    public static void handle(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.HANDLE, map, callback);
    }

    public static void getConcernMe(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.GET_CONCERN_ME, map, callback);
    }

    public static void cancleConcern(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.CANCEL_CONCERN, map, callback);
    }

    public static void getMyConcern(Map<String, String> map, DefaultCallback callback) {
        BaseRequest.DefautPostRequest(BaseUrl.GET_MY_CONCERN, map, callback);
    }
}
