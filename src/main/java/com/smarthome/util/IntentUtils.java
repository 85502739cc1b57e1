package com.smarthome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents that hand work to other apps: the camera and the QR code scanner.
 */
public class IntentUtils {
    /**
     * Action a QR code scanner answers. The scanner returns RESULT_OK with the decoded text in the
     * extra "result" (AddOrReplaceDeviceActivity.onActivityResult reads it from there).
     */
    public static final String ACTION_SCAN_QR = "com.smarthome.action.SCAN_QR";
    public static final int SCAN_QR_REQUEST = 3000;

    /**
     * Lets the camera take a picture and write it to output; the result comes back under
     * requestCode.
     */
    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the QR code scanner for result under SCAN_QR_REQUEST.
     */
    public static void scanQR(Activity activity) {
        Intent intent = new Intent(ACTION_SCAN_QR);
        activity.startActivityForResult(intent, SCAN_QR_REQUEST);
    }
}
