package com.smarthome.util.normal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture helpers.
 */
public class ImageFactory {
    public static final int CUT_PHOTO_REQUEST = 2002;

    /**
     * Lets the crop app cut the picture at uri to width x height and write it to
     * FileUtils.getTempImage2(); the result comes back under request code CUT_PHOTO_REQUEST. With
     * keepAspect the crop frame keeps the width:height shape.
     */
    public static void cutPhoto(Activity activity, Uri uri, boolean keepAspect, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (keepAspect) {
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getTempImage2())));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, CUT_PHOTO_REQUEST);
    }
}
