package com.smarthome.util.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.smarthome.util.view.LoadingDialog;

import io.realm.Realm;

/**
 * Base of the fragments: rootView for the inflated layout, and the BaseView members done by the
 * hosting BaseActivity (getActivity is the support Fragment's own). An answer that arrives after
 * the fragment has left its activity shows nothing.
 */
public class BaseFragment extends Fragment implements BaseView {
    protected View rootView;

    /**
     * Inflates the fragment's layout.
     */
    public View getRootView(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    /**
     * A right swipe closes the hosting activity.
     */
    public void setCloseActivity() {
        setRightSlide(new BaseActivity.RightSlide() {
            @Override
            public void rightSlide() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private BaseView host() {
        return (BaseView) getActivity();
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public Realm getRealm() {
        return host().getRealm();
    }

    @Override
    public void clearRightSlide() {
        host().clearRightSlide();
    }

    @Override
    public void setRightSlide(BaseActivity.RightSlide rightSlide) {
        host().setRightSlide(rightSlide);
    }

    @Override
    public void setEnableRightSlide(boolean flag) {
        host().setEnableRightSlide(flag);
    }

    @Override
    public void showLoadingDialog(String label) {
        if (getActivity() != null) {
            host().showLoadingDialog(label);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (getActivity() != null) {
            host().hideLoadingDialog();
        }
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            host().showToast(msg);
        }
    }

    @Override
    public void setOnLoadingDialogDiamiss(LoadingDialog.onDismiss onDismiss) {
        host().setOnLoadingDialogDiamiss(onDismiss);
    }

    @Override
    public void showNormalDialog(String msg) {
        if (getActivity() != null) {
            host().showNormalDialog(msg);
        }
    }
}
