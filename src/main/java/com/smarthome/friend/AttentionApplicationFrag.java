/*
 * Lets the user look up another account by email and send it a follow request. Tapping search
 * checks the input box, hides the result card and queries the server; on success the card's name,
 * email and head picture are filled and the card is shown. Tapping application sends the card's
 * email together with the stored token, and cancel only hides the card. Both network callbacks can
 * run after the view is destroyed, so they check the unbound card field before touching any view.
 */
package com.smarthome.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.FriendNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.MyGlide;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.customView.CirecleImage;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment>>关注申请
 */
public class AttentionApplicationFrag extends BaseFragment {
    public static final String TAG = "AttentionApplicationFrag";
    @Bind(R.id.input)
    ClearableEditText input;
    @Bind(R.id.serch)
    ImageView serch;
    @Bind(R.id.headImage)
    CirecleImage headImage;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.email)
    TextView email;
    @Bind(R.id.cancle)
    Button cancle;
    @Bind(R.id.application)
    Button application;
    @Bind(R.id.personInfoLay)
    LinearLayout personInfoLay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_attention_application);
        // Must follow inflation: the generated binder looks up every @Bind field in rootView and
        // throws if one is missing.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound fields; late network replies rely on this and return early when
        // personInfoLay is null.
        ButterKnife.unbind(this);
    }

    /**
     * One handler serves the three bound buttons; the view id picks the action, and any other id
     * does nothing.
     */
    @OnClick({R.id.serch, R.id.cancle, R.id.application})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serch:
                search();
                break;
            case R.id.cancle:
                // INVISIBLE hides the card but keeps its space in the layout.
                personInfoLay.setVisibility(View.INVISIBLE);
                break;
            case R.id.application:
                apply();
                break;
            default:
                break;
        }
    }

    private void search() {
        if (!StringUtils.isNotEmpty(input)) {
            showToast(getString(R.string.infoNotComplete));
        } else {
            // Hidden first so that a card from an earlier search is not left showing while this
            // query runs or if it fails.
            personInfoLay.setVisibility(View.INVISIBLE);
            Map<String, String> map = new HashMap<>();
            // The typed text is sent unchanged under the email key; the server's answer decides
            // whether it matches a user.
            map.put("email", input.getText().toString());
            FriendNet.query(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The answer can come after onDestroyView has unbound the card (page left).
                    if (personInfoLay == null) {
                        return;
                    }
                    try {
                        // All four values sit under the Data object; if any key is missing,
                        // getString throws, the catch logs it and the card stays hidden.
                        String name = jsonObject.getJSONObject("Data").getString("name");
                        String email = jsonObject.getJSONObject("Data").getString("email");
                        String head = jsonObject.getJSONObject("Data").getString("image");
                        String gender = jsonObject.getJSONObject("Data").getString("gender");
                        personInfoLay.setVisibility(View.VISIBLE);
                        AttentionApplicationFrag.this.name.setText(name);
                        AttentionApplicationFrag.this.email.setText(email);
                        MyGlide.with_default_head(getActivity(), head, gender, headImage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    // The code arrives as text and must be numeric for Integer.valueOf; code 2
                    // gets its own dialog, and every other code falls back to DefaultCallback's
                    // handling.
                    switch (Integer.valueOf(code)) {
                        case 2://用户不存在
                            // The application's strings: the fragment's own throw once the screen
                            // is closed.
                            showNormalDialog(MyApplication.getInstance().getString(R.string.queryFail));
                            break;
                        default:
                            super.onFail(code, msg);
                            break;
                    }
                }
            });
        }
    }

    //申请关注一个用户
    private void apply() {
        // Reads the card's email text rather than the input box, so the request targets the
        // account that the last successful search showed.
        if (!StringUtils.isNotEmpty(email)) {
            showToast(getString(R.string.infoNotComplete));
        } else {
            Map<String, String> map = new HashMap<>();
            // The stored token goes into the same request map as the target email.
            map.put("token", TempUser.getToken());
            map.put("email", email.getText().toString());
            FriendNet.apply(map, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    showToast(MyApplication.getInstance().getString(R.string.SuccessfulOperation));
                    // After success, hide the card so the same user is not applied to twice by
                    // accident (unless the page is gone and onDestroyView has unbound it).
                    if (personInfoLay == null) {
                        return;
                    }
                    personInfoLay.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFail(String code, String msg) {
                    // Each listed code gets its own dialog, and unlisted codes go to
                    // DefaultCallback's handling; as in search, the code must be numeric text.
                    switch (Integer.valueOf(code)) {
                        case StatuCode.EMAIL_NO_EXIST://用户不存在
                            showNormalDialog(MyApplication.getInstance().getString(R.string.userNotExist));
                            break;
                        case 1002://用户已申请
                            showNormalDialog(MyApplication.getInstance().getString(R.string.hasApplied));
                            break;
                        case 1003://不能关注自己
                            showNormalDialog(MyApplication.getInstance().getString(R.string.cannotConcernSelf));
                            break;
                        default:
                            super.onFail(code, msg);
                            break;
                    }
                }
            });
        }
    }
}
