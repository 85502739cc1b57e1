/*
 * Gives each screen a Realm and a swipe-to-close gesture, and implements BaseView by acting on
 * itself. The Realm is opened in onCreate and closed in onDestroy, so it is only usable between
 * those two calls. Every touch passes through dispatchTouchEvent to the gesture detector first,
 * then on to the normal dispatch. The loading dialog is built on first use, and its dismiss
 * listener is kept in a field so the listener applies whenever the dialog gets created.
 */
package com.smarthome.util.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.smarthome.R;
import com.smarthome.util.view.LoadingDialog;

import io.realm.Realm;

/**
 * Base of every screen: a Realm for the screen's life, the support FragmentManager, toasts,
 * dialogs, the loading dialog, and a right swipe that closes the screen unless it is turned off.
 */
public class BaseActivity extends FragmentActivity implements BaseView {
    protected Realm realm;
    protected FragmentManager mFragmentManager;

    private LoadingDialog loadingDialog;
    private LoadingDialog.onDismiss onLoadingDismiss;

    private boolean enableRightSlide = true;
    private RightSlide rightSlide;
    private GestureDetector gestureDetector;

    /**
     * 右滑时要做的事; without one a right swipe finishes the screen.
     */
    public interface RightSlide {
        void rightSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until onCreate runs, realm is null, so getRealm returns null.
        realm = Realm.getDefaultInstance();
        mFragmentManager = getSupportFragmentManager();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // GestureDetector can hand a null start event, and a flag turned off after the
                // fling began still blocks it here.
                if (e1 == null || !enableRightSlide) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A right swipe: far enough to the right and more sideways than up or down.
                if (dx > getResources().getDisplayMetrics().widthPixels / 4f
                        && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > 0) {
                    if (rightSlide != null) {
                        rightSlide.rightSlide();
                    } else {
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's answer is ignored, so views below still receive every touch, even one
        // that also counted as a right swipe.
        if (enableRightSlide) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first, so its window is not left on a screen that is being
        // destroyed.
        hideLoadingDialog();
        realm.close();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public Realm getRealm() {
        return realm;
    }

    @Override
    public void clearRightSlide() {
        rightSlide = null;
    }

    @Override
    public void setRightSlide(RightSlide rightSlide) {
        this.rightSlide = rightSlide;
    }

    @Override
    public void setEnableRightSlide(boolean flag) {
        enableRightSlide = flag;
    }

    @Override
    public void showLoadingDialog(String label) {
        // The listener saved by setOnLoadingDialogDiamiss is attached at creation, so one set
        // before the first show still fires.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismiss(onLoadingDismiss);
        }
        // A call while the dialog is already showing only changes its text.
        loadingDialog.setLabel(label);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setOnLoadingDialogDiamiss(LoadingDialog.onDismiss onDismiss) {
        // The listener is kept for a dialog not yet built and also passed to one that already
        // exists.
        onLoadingDismiss = onDismiss;
        if (loadingDialog != null) {
            loadingDialog.setOnDismiss(onDismiss);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNormalDialog(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Tips)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, null)
                .show();
    }
}
