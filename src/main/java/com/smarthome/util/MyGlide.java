/*
 * Loads images into ImageViews through Glide or by decoding an image string with ImgHelper. The
 * three with overloads share one request setup and differ only in which Activity, Fragment or
 * Context Glide binds the request to. The head-image helpers pick a gender-based default picture
 * as the fallback. withBitmap hands the decoded Bitmap to the view itself instead of letting Glide
 * manage the view.
 */
package com.smarthome.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.R;
import com.smarthome.util.normal.ImgHelper;

public class MyGlide {
    /**
     * 加载线上图片
     * @param activity
     * @param url
     * @param view
     */
    public static void with(Activity activity, String url, ImageView view){
        // Shows the g0 color while loading and the download-failed image on error;
        // DiskCacheStrategy.ALL keeps both the source data and the resized result on disk.
        Glide.with(activity)
                .load(url)
                .placeholder(R.color.g0)
                .error(R.mipmap.nim_image_download_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载线上图片 到Fragment中
     * @param fragment
     * @param url
     * @param view
     */
    public static void with(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment)
                .load(url)
                .placeholder(R.color.g0)
                .error(R.mipmap.nim_image_download_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载线上图片
     * @param context
     * @param url
     * @param view
     */
    public static void with(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.color.g0)
                .error(R.mipmap.nim_image_download_failed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }


    public static void with_default_head(Context context,UserInfo userInfo, ImageView view){
        int errorImage;
        // Only a gender of exactly "1" gets the male default; any other value, including null,
        // gets the female one.
        if ("1".equals(userInfo.getGender())) {
            errorImage= R.mipmap.default_male;
        } else {
            errorImage= R.mipmap.default_female;
        }
        Glide.with(context)
                .load(userInfo.getImage())
                .placeholder(R.color.g0)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void with_default_head(Context context,String url,String gender, ImageView view){
        int errorImage;
        // The test is the reverse of the UserInfo overload: only "0" gives the female default, so
        // null or any other value gives the male one.
        if ("0".equals(gender)) {
            errorImage= R.mipmap.default_female;
        } else {
            errorImage= R.mipmap.default_male;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.color.g0)
                .error(errorImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * base64转化成头像 设置给组件
     * @param userInfo 用户信息
     */
    public static void getHeadImage(UserInfo userInfo,ImageView view){
        String image = userInfo.getImage();

        Bitmap bitmap = null;
        int errorImage;
        if ("1".equals(userInfo.getGender())) {
            errorImage= R.mipmap.default_male;
        } else {
            errorImage= R.mipmap.default_female;
        }

        // With no image string (null or empty) the gender default is set directly and nothing is
        // decoded.
        if(TextUtils.isEmpty(image)){
            view.setImageResource(errorImage);
            return;
        }

        bitmap = ImgHelper.stringtoBitmap(image);
        view.setImageBitmap(bitmap);

    }

    /**
     * Leaves the view untouched when the string is null or empty; otherwise decodes it through
     * ImgHelper and sets the result.
     */
    public static void getHeadImage(String headString, ImageView view){
        if (TextUtils.isEmpty(headString)){
            return;
        }
        Bitmap bitmap = ImgHelper.stringtoBitmap(headString);
        view.setImageBitmap(bitmap);
    }
    /**
     * 加载线上图片
     * @param context
     * @param url
     * @param view
     */
    public static void withBitmap(Context context, String url, final ImageView view) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.color.g0)
                .error(R.mipmap.nim_image_download_failed)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                    }
                });
    }
}
