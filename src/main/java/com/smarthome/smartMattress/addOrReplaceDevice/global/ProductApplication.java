/*
 * Application subclass whose four public static strings act as process-wide device and server
 * settings, all null until some code assigns them.
 */
package com.smarthome.smartMattress.addOrReplaceDevice.global;

import android.app.Application;

public class ProductApplication extends Application {
    public static String devName = null;
    public static String devId = null;
    public static String serverIp = null;
    public static String port = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
