package com.smarthome.netWork.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.util.base.BaseView;
import com.smarthome.util.normal.StringUtils;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Requests that keep the token, the password, the user's info (Realm) and TempUser in step.
 */
public class NetUtils {

    /**
     * 登入: on success stores token, email, password and the user's info, then opens the main
     * screen in place of the sign-in screen. Failures (1000 wrong password, 1001 no such user)
     * show DefaultCallback's message.
     */
    public static void Login(final String email, final String password, final BaseView baseView) {
        Map<String, String> map = new HashMap<>();
        map.put(NormalKey.email, email);
        map.put(NormalKey.password, password);
        LoginNet.login(map, new DefaultCallback(baseView) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject(NormalKey.Data);
                    TempUser.setToken(text(data, NormalKey.token, text(result, NormalKey.token, "")));
                    TempUser.setEmail(email);
                    TempUser.setPassword(password);
                    saveUserInfo(data, email, password);
                } catch (JSONException e) {
                    onError(e);
                    return;
                }
                Activity activity = baseView.getActivity();
                MainActivity.start(activity);
                activity.finish();
            }
        });
    }

    /**
     * 更新个人信息: fetches the user's info (login/getInfo) and stores it; TempUser's observers
     * are told.
     */
    public static void refreshInfo(BaseView baseView) {
        Map<String, String> map = new HashMap<>();
        map.put(NormalKey.token, TempUser.getToken());
        LoginNet.UpdateUserInfo(map, new DefaultCallback(baseView) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    saveUserInfo(result.getJSONObject(NormalKey.Data), TempUser.getEmail(), TempUser.getPassword());
                } catch (JSONException e) {
                    onError(e);
                }
            }
        });
    }

    /**
     * 修改个人信息: sends the profile in map (with the token). A picked picture (imagePath) goes
     * along in the field "image" as Base64 text (no line breaks) of the file's bytes. On success
     * the password and the stored info follow at once: from the answer's Data when it holds the
     * user's info, else from the sent values, and the info is then fetched again for the
     * picture's new address.
     */
    public static void ModifyPersonalInfo(final Map<String, String> map, String imagePath, final BaseView baseView) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                byte[] bytes = Files.readAllBytes(new File(imagePath).toPath());
                map.put(NormalKey.image, Base64.encodeToString(bytes, Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
                baseView.showToast(baseView.getActivity().getString(R.string.Exception));
                return;
            }
        }
        LoginNet.ModifyUserInfo(map, new DefaultCallback(baseView) {
            @Override
            public void onSuccess(JSONObject result) {
                if (map.containsKey(NormalKey.password)) {
                    TempUser.setPassword(map.get(NormalKey.password));
                }
                JSONObject data = result.optJSONObject(NormalKey.Data);
                try {
                    if (data != null && data.has(NormalKey.email)) {
                        // the answer holds the stored info, with the picture's address
                        saveUserInfo(data, TempUser.getEmail(), TempUser.getPassword());
                    } else {
                        Map<String, String> info = new HashMap<>(map);
                        info.remove(NormalKey.token);
                        info.remove(NormalKey.image);
                        TempUser.updateUserInfo(info);
                        refreshInfo(baseView);
                    }
                } catch (JSONException e) {
                    onError(e);
                    return;
                }
                baseView.showToast(baseView.getActivity().getString(R.string.SuccessfulOperation));
            }
        });
    }

    /**
     * Stores the user's info from an answer's Data (the fields of UserInfo, either directly or
     * under "userInfo") and reloads TempUser from it.
     */
    private static void saveUserInfo(JSONObject data, String email, String password) throws JSONException {
        JSONObject info = data.has(NormalKey.userInfo) ? data.getJSONObject(NormalKey.userInfo) : data;
        final UserInfo userInfo = new UserInfo();
        userInfo.setEmail(text(info, "email", email));
        userInfo.setPassword(password);
        userInfo.setId(text(info, "id", ""));
        userInfo.setUserId(text(info, "userId", ""));
        userInfo.setFirstName(text(info, "firstName", ""));
        userInfo.setMiddleName(text(info, "middleName", ""));
        userInfo.setLastName(text(info, "lastName", ""));
        userInfo.setGender(text(info, "gender", ""));
        userInfo.setMphone(text(info, "mphone", ""));
        userInfo.setAddress(text(info, "address", ""));
        userInfo.setImage(text(info, "image", ""));
        userInfo.setBirthDay(StringUtils.getJsonData(text(info, "birthDay", text(info, "birth", ""))));
        userInfo.setDevice(text(info, "device", ""));
        userInfo.setFocus(text(info, "focus", ""));
        userInfo.setFollower(text(info, "follower", ""));
        if (info.has("createTime") && !info.isNull("createTime")) {
            userInfo.setCreateTime(info.getLong("createTime"));
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(userInfo);
            }
        });
        realm.close();
        TempUser.reloadUserInfo();
    }

    /**
     * The value of name as text, or fallback when it is missing or null.
     */
    private static String text(JSONObject json, String name, String fallback) {
        return json.isNull(name) ? fallback : json.optString(name);
    }
}
