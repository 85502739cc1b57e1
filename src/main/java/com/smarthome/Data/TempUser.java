/*
 * Holds the signed-in user's session in static fields: email, token, password and a cached
 * UserInfo. Email and token are also written to SPUtils under LAST_EMAIL and TOKEN, and are read
 * back from there when the field is empty. The password stays in memory only. reloadUserInfo fills
 * the cache from Realm by email, stores a detached copy and notifies the registered
 * onPersonInfoChange observers. updateUserInfo edits the cached copy from a string map, writes it
 * back to Realm and then reloads, so observers see the saved values.
 */
package com.smarthome.Data;

import android.text.TextUtils;

import com.smarthome.Data.bean.UserInfo;
import com.smarthome.MyApplication;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.normal.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;

public class TempUser {
    private static String email; // 登录账号
    private static String password;
    /**
     * Holds either a detached copy made by DataCopy or whatever setUserInfo was given. It is null
     * until one of these fills it.
     */
    private static UserInfo userInfo;
    private static String token;

    public static String getEmail() {
        if (TextUtils.isEmpty(email)) {
            // DEFAULT_STRING is passed as the fallback, so it means nothing was stored. In that
            // case, and for empty text, the empty field is returned unchanged.
            String lastEmail = (String) SPUtils.get(MyApplication.getInstance(),"LAST_EMAIL","DEFAULT_STRING");

            if (TextUtils.isEmpty(lastEmail)) {
                return email;

            } else {
                if (lastEmail.equals("DEFAULT_STRING")) {
                    return email;
                }
                // Caches the stored value, so later calls skip the storage read.
                email = lastEmail;
                return email;
            }

        }
        return email;
    }

    public static void setEmail(String email) {
        TempUser.email = email;
        // Persisted so that getEmail can restore the account in a later process, where the static
        // field starts out null.
        SPUtils.put(MyApplication.getInstance(),"LAST_EMAIL",email);
    }

    public static void setUserInfo(UserInfo userInfo){
        TempUser.userInfo = userInfo;
    }

    /**
     * 获取当前用户信息
     * @return
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            // Loads lazily. The result can still be null when no Realm row matches the email.
            reloadUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取tocken
     * @return
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            // Same restore rule as getEmail: an empty value or the DEFAULT_STRING fallback leaves
            // the token empty, and it is returned as is.
            String lastToken = (String) SPUtils.get(MyApplication.getInstance(),"TOKEN","DEFAULT_STRING");

            if (TextUtils.isEmpty(lastToken)) {
                return token;

            } else {
                if (lastToken.equals("DEFAULT_STRING")) {
                    return token;
                }
                token = lastToken;
            }

        }
        // Strips CR and LF from the returned value, so "abc\r\n" becomes "abc". The stored field
        // keeps these characters.
        return token.replace("\r\n","").replace("\r","");
    }

    public static void setToken(String token) {
        TempUser.token = token;
        SPUtils.put(MyApplication.getInstance(),"TOKEN",token);
    }

    /**
     * 根据用户名重新从数据库读取userInfo信息
     */
    public static void reloadUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        // Queries by getEmail(), so an email restored from storage is enough to find the row.
        UserInfo userInfo = realm.where(UserInfo.class).equalTo("email", getEmail()).findFirst();
        if (userInfo != null) {
            // Copied because the managed object cannot be used once realm.close() below has run.
            TempUser.userInfo = DataCopy.copy(userInfo);
            // Observers are called only when a row was found. They run on the calling thread, in
            // the order they were registered.
            for (onPersonInfoChange listener : onPersonInfoChanges) {
                listener.onChange(TempUser.userInfo);
            }
        }
        realm.close();
    }

    /**
     * 更新userinfo
     * @param map
     */
    public static void updateUserInfo(Map<String, String> map) {
        // May trigger a Realm load through getUserInfo. If no user is cached or stored, the whole
        // map is ignored.
        final UserInfo userInfo = TempUser.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Only keys that are present get applied. A key mapped to null sets that field to null.
        if (map.containsKey("email")) {
            userInfo.setEmail(map.get("email"));
        }
        if (map.containsKey("id")) {
            userInfo.setId(map.get("id"));
        }
        if (map.containsKey("userId")) {
            userInfo.setUserId(map.get("userId"));
        }
        if (map.containsKey("password")) {
            userInfo.setPassword(map.get("password"));
        }
        if (map.containsKey("firstName")) {
            userInfo.setFirstName(map.get("firstName"));
        }
        if (map.containsKey("middleName")) {
            userInfo.setMiddleName(map.get("middleName"));
        }
        if (map.containsKey("lastName")) {
            userInfo.setLastName(map.get("lastName"));
        }

        if (map.containsKey("image")) {
            userInfo.setImage(map.get("image"));
        }
        if (map.containsKey("address")) {
            userInfo.setAddress(map.get("address"));
        }
        if (map.containsKey("mphone")) {
            userInfo.setMphone(map.get("mphone"));
        }

        if (map.containsKey("gender")) {
            userInfo.setGender(map.get("gender"));
        }
        if (map.containsKey("birthDay")) {
            userInfo.setBirthDay(StringUtils.getJsonData(map.get("birthDay")));
        }
        // Checked after birthDay, so when both keys are present, "birth" wins.
        if (map.containsKey("birth")) {
            userInfo.setBirthDay(StringUtils.getJsonData(map.get("birth")));
        }
        if (map.containsKey("createTime")) {
            // Long.valueOf throws NumberFormatException on non-numeric text. By then the earlier
            // fields have already been set on the cached object.
            userInfo.setCreateTime(Long.valueOf(map.get("createTime")));
        }
        if (map.containsKey("device")) {
            userInfo.setDevice(map.get("device"));
        }
        if (map.containsKey("focus")) {
            userInfo.setFocus(map.get("focus"));
        }
        if (map.containsKey("follower")) {
            userInfo.setFollower(map.get("follower"));
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts the detached object, or overwrites the row with the same primary key,
                // using its current values.
                realm.copyToRealmOrUpdate(userInfo);
            }
        });
        realm.close();
        // Re-reads the row by getEmail() and notifies observers with a fresh detached copy.
        TempUser.reloadUserInfo();

    }

    /**
     * The password is kept in memory only (null until one is set); a stored copy would be
     * readable as plain text.
     */
    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        TempUser.password = password;
        SPUtils.put(MyApplication.getInstance(), "PASSWORD", null); // drops a copy an earlier version stored
    }

    public interface onPersonInfoChange {
        void onChange(UserInfo userInfo);
    }

    /**
     * Listeners are held strongly until they are removed. MainActivity removes its own listener in
     * onDestroy.
     */
    private static ArrayList<onPersonInfoChange> onPersonInfoChanges = new ArrayList<>();

    public static void addOnPersonInfoChangeObserver(onPersonInfoChange onPersonInfoChange) {
        if (onPersonInfoChange != null) {
            // Duplicates are not checked, so registering the same listener twice gives two
            // callbacks per reload.
            onPersonInfoChanges.add(onPersonInfoChange);
        }
    }

    public static void removeOnPersonInfoChangeOberser(onPersonInfoChange onPersonInfoChange) {
        if (onPersonInfoChange != null) {
            // Removes one occurrence, matched by equals. Removing an absent listener does nothing.
            onPersonInfoChanges.remove(onPersonInfoChange);
        }
    }
}
