/*
 * Static entry points for account requests: login, registration, password reset and change, code
 * and token checks, logout and profile edits. Most methods pass a fixed BaseUrl path and the
 * caller's map to BaseRequest.DefautPostRequest and let the DefaultCallback handle the reply. Exit
 * and UpdateUserInfo take other routes. Nothing is cached between calls.
 */
package com.smarthome.netWork.netCollection;

import com.smarthome.netWork.API.NetApiObservableFactory;
import com.smarthome.netWork.CustomSubscriber.SubscriberFactory;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.utils.BaseUrl;

import java.util.Map;

/*
 * 登入相关接口处理
 */
public class LoginNet {

    /**
     * @param map 请求map，包含要查询的内容
     */
    public static void login(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.LOGIN, map, baseCallback);
    }

    /**
     * 进行注册
     *
     * @param map
     * @param baseCallback
     */
    public static void Register(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.REGISTER, map, baseCallback);
    }

    /**
     * 忘记密码
     *
     * @param map
     * @param baseCallback
     */
    public static void FindPassword(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.FORGET_PASSWORD, map, baseCallback);
    }

    /**
     * 验证码校验
     *
     * @param map
     * @param baseCallback
     */
    public static void VerifyCode(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.VERIFY_CODE, map, baseCallback);
    }

    /**
     * 设置密码
     *
     * @param map
     * @param baseCallback
     */
    public static void SetPassword(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.SET_Password, map, baseCallback);
    }

    /**
     * 登入验证
     *
     * @param map
     * @param baseCallback
     */
    public static void CheckToken(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.CHECK_TOKEN, map, baseCallback);
    }

    //注销
    public static void Exit(Map<String, String> data, final DefaultCallback callback) {
        // Builds the POST observable and a progress subscriber itself, takes the view from
        // callback.getBaseView(), then hands both to BaseRequest.toRequest. The callback must not
        // be null, since it is used before any request is made.
        BaseRequest.toRequest(NetApiObservableFactory.getInstance().normalPostObservable(BaseUrl.EXIT, data),
                SubscriberFactory.getDefaultProgressSubscriber(callback, callback.getBaseView()));
    }

    /**
     * 修改用户信息
     *
     * @param map
     * @param baseCallback
     */
    public static void ModifyUserInfo(Map<String, String> map, DefaultCallback baseCallback) {
        BaseRequest.DefautPostRequest(BaseUrl.MODIFY_PERSONAL_INFO, map, baseCallback);
    }

    /**
     * 更新用户信息
     *
     * @param map
     * @param baseCallback
     */
    public static void UpdateUserInfo(Map<String, String> map, DefaultCallback baseCallback) {
        // Goes through DefautPostBackRequest rather than DefautPostRequest. UPDATE_PERSONAL_INFO
        // is the login/getInfo path, not the login/modify path used by ModifyUserInfo.
        BaseRequest.DefautPostBackRequest(BaseUrl.UPDATE_PERSONAL_INFO, map, baseCallback);
    }
}
