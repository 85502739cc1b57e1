/*
 * Runs a two-step password reset for the email held by the hosting StartActivity. First the user
 * enters a code, which is sent with the email to LoginNet.VerifyCode. On success the form swaps
 * that field for two password fields, and the same submit button then sends the email and the new
 * password to LoginNet.SetPassword. Whether the second field is shown decides which step runs.
 * After a successful change it saves the email and password for the login screen, starts a new
 * StartActivity and finishes the current one.
 */
package com.smarthome.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPasswordFragment extends BaseFragment {
    public final static String TAG = "SetPasswordFragment";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.leftImage)
    ImageView leftImage;
    @Bind(R.id.leftText)
    TextView leftText;
    @Bind(R.id.leftImageClickRange)
    LinearLayout leftImageClickRange;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.rightImage)
    ImageView rightImage;
    @Bind(R.id.rightImageClickRange)
    FrameLayout rightImageClickRange;
    @Bind(R.id.customTitle)
    RelativeLayout customTitle;
    @Bind(R.id.entryNotice)
    TextView entryNotice;
    @Bind(R.id.input1)
    ClearableEditText input1;
    @Bind(R.id.input2)
    ClearableEditText input2;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.verifyCode)
    ClearableEditText verifyCode;

    /**
     * Set in initView by casting the host, so this fragment works only inside a StartActivity; any
     * other host fails with a ClassCastException.
     */
    private StartActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_set_password);
        // Must come before initView, which reads the bound fields straight away.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        activity = (StartActivity) getActivity();
        entryNotice.setText(getString(R.string.entryVerifyCode));
        // Starting state is the code step: only the code field is visible, and submit routes to
        // verifyCode.
        verifyCode.setVisibility(View.VISIBLE);
        input1.setVisibility(View.GONE);
        input2.setVisibility(View.GONE);

        new TitleUtils(rootView).buildDefaultJustLeftTitle(null, this);
    }

    private void verifyCode() {
        // An empty code shows a toast and sends no request.
        if (!StringUtils.isNotEmpty(verifyCode)) {
            showToast(getString(R.string.infoNotComplete));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("email", activity.getEmail());
            // The server expects the code under the key "verifi", next to the email taken from the
            // activity.
            map.put("verifi", verifyCode.getText().toString());
            LoginNet.VerifyCode(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (entryNotice == null) { // the screen was left before the answer came
                        return;
                    }
                    entryNotice.setText(getString(R.string.setNewPassword));
                    // Hiding the code field and showing input2 moves onClick to the password step
                    // on the next submit.
                    verifyCode.setVisibility(View.GONE);
                    input1.setVisibility(View.VISIBLE);
                    input2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(String code, String msg) {
                    // Expects code to be numeric text, since it is parsed before matching.
                    switch (Integer.valueOf(code)) {
                        case StatuCode.VERIFY_FAIL:
                            showNormalDialog(getString(R.string.verifyFail));
                            break;
                        case StatuCode.VERTIFY_OVER:
                            showNormalDialog(getString(R.string.TooMoreVerifications));
                            break;
                        // This raw code is handled next to the named ones with its own message;
                        // every other code goes to the default handling.
                        case 1008:
                            showNormalDialog(getString(R.string.codeHasExpired));
                            break;

                        default:
                            super.onFail(code, msg);
                            break;
                    }
                }
            });
        }
    }

    private void setPassword() {
        // Checks run in order: both fields filled, then equal, then strong enough. For example
        // "abc" and "abd" stop at the second check with a toast, and nothing is sent.
        if (!StringUtils.isNotEmpty(input1, input2)) {
            showToast(getString(R.string.infoNotComplete));
        } else if (!input1.getText().toString().equals(input2.getText().toString())) {
            showToast(getString(R.string.passwordNotSame));
        } else if (!StringUtils.isPasswordOk(input1.getText().toString())) {
            showNormalDialog(getString(R.string.passwordIsNotOk));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("email", activity.getEmail());
            // Only input1 is sent, because it has already been checked to equal input2.
            map.put("password", input1.getText().toString());
            LoginNet.SetPassword(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (input1 == null) { // the screen was left before the answer came
                        return;
                    }
                    showToast(getString(R.string.SuccessfulOperation));
                    // StartActivity.initView reads this key, so the new login screen starts with
                    // this email.
                    SPUtils.put(getContext(), "LAST_EMAIL", activity.getEmail());
                    // StartActivity.initView reads the password from TempUser the same way.
                    TempUser.setPassword(input1.getText().toString());
                    // A fresh StartActivity is started before the current one finishes, so the
                    // login screen reloads the values saved above.
                    startActivity(new Intent(getContext(), StartActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onFail(String code, String msg) {
                    switch (Integer.valueOf(code)) {
                        case StatuCode.MODIDY_INFO_FAIL:
                            showNormalDialog(getString(R.string.serverError));
                            break;

                        default:
                            super.onFail(code, msg);
                            break;
                    }
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the null checks in both onSuccess
        // callbacks test.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Returns to the previous fragment without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.submit:
                // The second password field is only shown once the code has been verified
                if (input2.isShown()) {
                    setPassword();
                } else {
                    verifyCode();
                }
                break;
        }

    }
}
