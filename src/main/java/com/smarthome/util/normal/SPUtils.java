package com.smarthome.util.normal;

import android.content.Context;
import android.content.SharedPreferences;

import com.smarthome.util.AppContracts;

/**
 * Values kept in the app's SharedPreferences; the type follows the value (put) or the default
 * (get): String, Integer, Boolean, Float or Long.
 */
public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(AppContracts.APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores object under key. A null value removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * The value under key, read with the type of defaultObject; defaultObject when there is none.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
