/*
 * Shows a password-recovery screen that asks for an email address and sends it to the server.
 * onCreateView inflates and binds the layout, then initView fills the email box from the host
 * StartActivity. A back click pops the fragment back stack. A submit click validates the text and
 * calls LoginNet.FindPassword; on success the callback replaces this screen with
 * SetPasswordFragment and saves the address on the activity. That activity-held email is the state
 * this screen shares with LoginFragment.
 */
package com.smarthome.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.FragmentUtil;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPasswordFragment extends BaseFragment {
    public static final String TAG = "FindPasswordFragment";
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.email)
    ClearableEditText email;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.leftImage)
    ImageView leftImage;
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
    @Bind(R.id.emailNotice)
    TextView emailNotice;
    /**
     * Set in initView. The network callback reads it later, possibly after the view is gone, so it
     * must be set before submit can run.
     */
    private StartActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before binding and initView, since both read it.
        rootView = getRootView(R.layout.frag_find_password);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The cast assumes the host is a StartActivity; any other host throws ClassCastException
        // here.
        activity = (StartActivity) getActivity();
        TitleUtils titleUtils = new TitleUtils(rootView);
        titleUtils.buildDefaultJustLeftTitle(null, this);
        if (!TextUtils.isEmpty(activity.getEmail())){
            email.setText(activity.getEmail());
            email.setSelection(activity.getEmail().length());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which a late network answer must allow for.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back, R.id.submit})
    public void onClick(View view) {
        // Ids other than back and submit fall through and do nothing.
        switch (view.getId()) {
            case R.id.back:
                // Returns to the previous entry on the back stack; with an empty stack nothing
                // happens.
                getFragmentManager().popBackStack();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Empty input gets a toast, a malformed address gets a dialog, and only a well-formed
        // address reaches the network.
        if (StringUtils.isNotEmpty(email)) {
            if (!StringUtils.isEmail(email.getText().toString())) {
                showNormalDialog(getString(R.string.isNotEmail));
            } else {
                // The same map is read again in onSuccess, so the saved email is the one that was
                // sent, even if the box changed meanwhile.
                Map<String, String> map = new HashMap<>();
                map.put("email", email.getText().toString());
                LoginNet.FindPassword(map, new DefaultCallback(this) {
                    @Override
                    public void onSuccess(JSONObject object) {
                        if (email != null) { // unless the screen was left before the answer came
                            // The new fragment takes the main_fragment container in place of this
                            // one.
                            FragmentUtil.replace(getFragmentManager(),R.id.main_fragment,new SetPasswordFragment());
                        }
                        // This runs even when the view was already destroyed, because activity is
                        // a plain field that unbind does not clear.
                        activity.setEmail(map.get("email"));
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The code must be a numeric string, or Integer.valueOf throws
                        // NumberFormatException. Code 1001 shows a user-not-found dialog. Every
                        // other code falls back to DefaultCallback's handling.
                        switch (Integer.valueOf(code)) {
                            case StatuCode.EMAIL_NO_EXIST:
                                showNormalDialog(getString(R.string.userNotExist));
                                break;
                            default:
                                super.onFail(code, msg);
                                break;
                        }
                    }
                });
            }
        } else {
            showToast(getString(R.string.infoNotComplete));
        }
    }
}
