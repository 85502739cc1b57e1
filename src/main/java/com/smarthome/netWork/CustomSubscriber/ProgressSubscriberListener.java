package com.smarthome.netWork.CustomSubscriber;

import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.netWork.callback.SimpleCallback;
import com.smarthome.util.base.BaseView;

/**
 * Like NormalSubscriberListener, and the screen shows its loading dialog from the start of the
 * request until it ends (with an answer or an error).
 */
public class ProgressSubscriberListener extends NormalSubscriberListener {
    private final BaseView baseView;

    public ProgressSubscriberListener(SimpleCallback callback, BaseView baseView) {
        super(callback);
        this.baseView = baseView;
    }

    @Override
    public void OnStart() {
        baseView.showLoadingDialog(MyApplication.getInstance().getString(R.string.core_loading));
    }

    @Override
    public void OnError(Throwable throwable) {
        baseView.hideLoadingDialog();
        super.OnError(throwable);
    }

    @Override
    public void OnComplete() {
        baseView.hideLoadingDialog();
    }
}
