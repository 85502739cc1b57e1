/*
 * Shows the confirm-to-exit dialog and performs the local logout. The confirm button can ask the
 * server to end the stored token through LoginNet.Exit. Every path, whether no token, server
 * success, failure or error, ends in the same exit steps: dismiss the dialog, reset the stored
 * token, set IS_QUIT and call MyApplication.exit().
 */
package com.smarthome.util.view;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.util.base.BaseView;
import com.smarthome.util.normal.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DialogUtils {
    public static void showExitDialog(final BaseView baseView,final boolean logoutToken) {

        final NormalDialog dialog = new NormalDialog(baseView.getActivity());
        // Button texts are given as cancel then sure, and the two listeners passed to
        // setOnBtnClickL follow that same order.
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .content(baseView.getActivity().getString(R.string.exitTheProgram))
                .btnText(baseView.getActivity().getString(R.string.cancel),baseView.getActivity().getString(R.string.sure))
                .contentGravity(Gravity.CENTER)
                .contentTextColor(baseView.getActivity().getResources().getColor(R.color.w0))
                .dividerColor(baseView.getActivity().getResources().getColor(R.color.gc2c2c2))
                .btnTextSize(15.5f,15.5f)
                .btnTextColor(baseView.getActivity().getResources().getColor(R.color.w0),baseView.getActivity().getResources().getColor(R.color.w0))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(new ZoomInEnter())
                .show();

        // The first listener only closes the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        },new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (logoutToken){
                            // "DEFAULT_STRING" is the stored marker for no token; it is also what
                            // exit() writes back.
                            String token = (String) SPUtils.get(baseView.getActivity(), "TOKEN", "DEFAULT_STRING");
                            // Without a real token there is nothing to end on the server, so the
                            // app exits at once.
                            if (TextUtils.isEmpty(token) || "DEFAULT_STRING".equals(token)) {
                                exit(dialog);
                                return;
                            }
                            Map<String,String> map = new HashMap<>();
                            map.put("token",token);
                            // All three callbacks exit, so a server failure or network error never
                            // keeps the user logged in locally.
                            LoginNet.Exit(map, new DefaultCallback(baseView) {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    exit(dialog);
                                }
                                @Override
                                public void onFail(String code, String msg) {
                                    exit(dialog);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    exit(dialog);
                                }
                            });
                        }else {
                            exit(dialog);
                        }

                    }
                });
    }

    /**
     * Dismisses first so the dialog is closed before the application exits.
     */
    private static void exit(Dialog dialog) {
        dialog.dismiss();
        exit();
    }

    /**
     * The preferences are written before MyApplication.exit() runs, so the reset token and quit
     * flag are saved first.
     */
    private static void exit() {
        SPUtils.put(MyApplication.getInstance(), "TOKEN", "DEFAULT_STRING");
        SPUtils.put(MyApplication.getInstance(), "IS_QUIT", true);
        MyApplication.getInstance().exit();
    }
}
