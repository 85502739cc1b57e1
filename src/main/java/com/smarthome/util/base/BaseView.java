package com.smarthome.util.base;

import android.app.Activity;

import com.smarthome.util.view.LoadingDialog;

import io.realm.Realm;

/**
 * What a screen offers to helpers such as dialogs: its Activity, a Realm, loading-dialog and toast
 * control, and right-swipe-to-close settings.
 */
public interface BaseView {
    /**
     * 在base的基础上加一个context
     * @return context
     */
    public Activity getActivity();

    /**
     * 在base的基础上加一个base
     * @return base
     */
    public BaseView getBaseView();

    /**
     * 在base的基础上加一个realm
     * @return realm
     */
    public Realm getRealm();


    /**
     * 清除右滑的效果
     */
    void clearRightSlide();

    /**
     * 右滑销毁activity
     *
     * @param rightSlide RightSlide
     */
    void setRightSlide(BaseActivity.RightSlide rightSlide);

    /**
     * 设置是否开启右滑的效果
     *
     * @param flag 是否开启
     */
    void setEnableRightSlide(boolean flag);

    /**
     * 显示加载的dialog
     *
     * @param label dialog显示的文字
     */
    void showLoadingDialog(String label);

    /**
     * 隐藏加载的dialog
     */
    void hideLoadingDialog();

    /**
     * 显示一个普通的Toast
     * @param msg toast的msg
     */
    void showToast(String msg);

    /**
     * 设置当loading显示消失的时候的回调
     * @param onDismiss
     */
    void setOnLoadingDialogDiamiss(LoadingDialog.onDismiss onDismiss);


    /**
     * 显示一个普通的dialog
     * @param msg dialog内容显示的文字
     */
    void showNormalDialog(String msg);
}
