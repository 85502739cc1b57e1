package com.smarthome.netWork.callback;

import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseView;

/*
 * 默认的请求回调: a failure shows the message of its code in a dialog, an error a network-error
 * toast. Callers give onSuccess and override the others for the codes they handle themselves.
 */
public abstract class DefaultCallback implements SimpleCallback {
    private final BaseView baseView;

    public DefaultCallback(BaseView baseView) {
        this.baseView = baseView;
    }

    public BaseView getBaseView() {
        return baseView;
    }

    /**
     * @param code    the answer's Code, as text
     * @param message the answer's Message
     */
    @Override
    public void onFail(String code, String message) {
        baseView.showNormalDialog(StatuCode.getNoticeMsg(Integer.valueOf(code), MyApplication.getInstance()));
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        baseView.showToast(MyApplication.getInstance().getString(R.string.core_networkError));
    }
}
