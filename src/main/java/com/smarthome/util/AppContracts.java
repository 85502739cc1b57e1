/*
 * Holds app-wide constants: the application name and the logging tag.
 */
package com.smarthome.util;

public class AppContracts {
    public static final String APP_NAME = "SMARTHOME";
    /** 日志的tag */
    public static final String TAG = "FCQ";


}
