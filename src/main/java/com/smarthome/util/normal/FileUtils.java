package com.smarthome.util.normal;

import android.content.Context;

import com.smarthome.MyApplication;

import java.io.File;

/**
 * Temporary picture files in the app's cache folder (the external one when there is one, so the
 * camera and crop apps can write there).
 */
public class FileUtils {

    private static File cacheDir() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The file the camera writes its picture to.
     */
    public static File getTempImageFile() {
        return new File(cacheDir(), "temp_image.jpg");
    }

    /**
     * Path of the file the crop writes the cut picture to.
     */
    public static String getTempImage2() {
        return new File(cacheDir(), "temp_image2.jpg").getAbsolutePath();
    }
}
