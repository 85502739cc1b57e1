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

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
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
                    TempUser.setToken(data.getString(NormalKey.token));
                    TempUser.setEmail(data.getJSONObject(NormalKey.userInfo).getString(NormalKey.email));
                    TempUser.setPassword(password);
                    saveUserInfo(data.getJSONObject(NormalKey.userInfo));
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
                    saveUserInfo(result.getJSONObject(NormalKey.Data));
                } catch (JSONException e) {
                    onError(e);
                }
            }
        });
    }

    /**
     * 修改个人信息: sends the profile in map (with the token). A picked picture (imagePath) goes
     * along in the field "image" as Base64 text (no line breaks) of the file's bytes. On success
     * the password and the stored info follow at once, from the user's info that the answer's
     * Data holds (with the picture's new address).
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
                try {
                    // the answer holds the stored info, with the picture's address
                    saveUserInfo(result.getJSONObject(NormalKey.Data));
                } catch (JSONException e) {
                    onError(e);
                    return;
                }
                baseView.showToast(baseView.getActivity().getString(R.string.SuccessfulOperation));
            }
        });
    }

    /**
     * Stores the user's info (the fields of UserInfo) and reloads TempUser from it.
     */
    private static void saveUserInfo(final JSONObject info) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.createOrUpdateAllFromJson(UserInfo.class, new JSONArray().put(info));
            }
        });
        realm.close();
        TempUser.reloadUserInfo();
    }
}
