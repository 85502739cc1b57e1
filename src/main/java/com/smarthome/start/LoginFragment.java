/*
 * Runs the sign-in screen and the routes out of it. onCreateView inflates and binds the layout.
 * initView makes the title's left image open an exit dialog and, if a token is saved under TOKEN,
 * asks the server to check it; a valid token opens MainActivity and finishes the host. onResume
 * refills email and password from StartActivity each time the screen comes back. Clicks go to
 * login, which validates the fields and hands off to NetUtils.Login, or to the register and
 * find-password screens, which replace this one in main_fragment.
 */
package com.smarthome.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.netWork.utils.NetUtils;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.DialogUtils;
import com.smarthome.util.view.FragmentUtil;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    public static final String TAG = "LoginFragment";


    @Bind(R.id.email)
    ClearableEditText email;
    @Bind(R.id.password)
    ClearableEditText password;
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.forgetpassword)
    TextView forgetpassword;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.leftImage)
    ImageView leftImage;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.rightImage)
    ImageView rightImage;
    @Bind(R.id.customTitle)
    RelativeLayout customTitle;
    /**
     * Assigned in initView during onCreateView, which runs before onResume reads it.
     */
    private StartActivity startActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_login);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        startActivity = (StartActivity) getActivity();
        TitleUtils titleUtils = new TitleUtils(rootView);
        // The left title image opens an exit dialog instead of navigating back.
        titleUtils.setleftImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showExitDialog(getBaseView(), false);
            }
        });
        // "DEFAULT_STRING" is the default returned when nothing is stored, so it marks a missing
        // token. The cast assumes any stored value is a String.
        String token = (String)SPUtils.get(getContext(), "TOKEN","DEFAULT_STRING");
        // An empty token and the default both skip the network check, and the user stays on the
        // login form.
        if (!TextUtils.isEmpty(token) && !"DEFAULT_STRING".equals(token)){
            checkToken(token);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen on the back stack, so
        // values that screen left on StartActivity show up here.
        initEmialAndPassword();
    }

    private void initEmialAndPassword() {
        // Each field is overwritten only when the activity holds a non-empty value; otherwise
        // whatever the box already has stays. The caret is moved to the end of the new text.
        if (!TextUtils.isEmpty(startActivity.getEmail())){
            email.setText(startActivity.getEmail());
            email.setSelection(startActivity.getEmail().length());
        }
        if (!TextUtils.isEmpty(startActivity.getPassword())){
            password.setText(startActivity.getPassword());
            password.setSelection(startActivity.getPassword().length());
        }
    }

    private void login() {
        // Checks run in order: missing input gets a toast, a malformed email gets a dialog, and
        // only valid input is sent.
        if (!StringUtils.isNotEmpty(email, password)) {
            showToast(getString(R.string.infoNotComplete));
        } else if (!StringUtils.isEmail(email.getText().toString())){
            showNormalDialog(getString(R.string.isNotEmail));
        } else {
            // The email is saved before the request, so other screens can prefill it even if this
            // login fails.
            startActivity.setEmail(email.getText().toString());
            // Passing this hands the result to NetUtils.Login; this fragment does not handle the
            // login answer itself.
            NetUtils.Login(email.getText().toString(),password.getText().toString(),this);
        }
    }

    private void checkToken(String token){
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        LoginNet.CheckToken(map, new DefaultCallback(getBaseView()){
            @Override
            public void onSuccess(JSONObject object) {
                // Starting MainActivity and then finishing the host means back from the main
                // screen does not return to this login screen.
                MainActivity.start(getActivity());
                getActivity().finish();
            }

            @Override
            public void onFail(String code, String msg) {
                // The code must be numeric, or Integer.valueOf throws. Code 1006 means the token
                // was rejected and keeps the user here with a dialog. Other codes go to
                // DefaultCallback.
                switch (Integer.valueOf(code)){
                    case StatuCode.VERIFY_FAIL:
                        showNormalDialog(getString(R.string.tokenIsInvalid));
                        break;
                    default:
                        super.onFail(code,msg);
                        break;
                }
            }
        });
    }

    private void gotoRegister() {
        RegisterFragment registerFragment = new RegisterFragment();
        // The register screen takes the main_fragment container in place of this one.
        FragmentUtil.replace(getFragmentManager(),R.id.main_fragment,registerFragment);
    }

    private void gotoFindPassword(){
        FindPasswordFragment findPasswordFragment = new FindPasswordFragment();
        // FindPasswordFragment fills its email box from StartActivity, so an address saved by an
        // earlier login attempt carries over.
        FragmentUtil.replace(getFragmentManager(),R.id.main_fragment,findPasswordFragment);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; onResume fills them again only after a new onCreateView has
        // bound them.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.register, R.id.forgetpassword, R.id.login})
    public void onClick(View view) {
        // Ids other than register, forgetpassword and login fall through and do nothing.
        switch (view.getId()) {
            case R.id.register:
                gotoRegister();
                break;
            case R.id.forgetpassword:
                gotoFindPassword();
                break;
            case R.id.login:
                login();
                break;
        }
    }
}
