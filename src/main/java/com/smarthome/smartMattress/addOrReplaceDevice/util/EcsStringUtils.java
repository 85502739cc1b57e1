package com.smarthome.smartMattress.addOrReplaceDevice.util;

public class EcsStringUtils {

    /**
     * @return true for null, an empty string or one of blanks only
     */
    public static boolean isNullorWhiteSpace(String str) {
        return str == null || str.trim().length() == 0;
    }
}
