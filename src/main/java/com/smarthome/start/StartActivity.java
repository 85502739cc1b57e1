/*
 * Hosts the login flow in one fragment container and keeps the email and password that its
 * fragments share. On create it loads the last saved email and the temporary password, then adds a
 * LoginFragment unless one was restored with the activity. Fragments read and change the shared
 * values through the getters and setters. Back on the visible login screen asks to exit instead of
 * closing.
 */
package com.smarthome.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.view.DialogUtils;

/**
 * 登入界面
 */
public class StartActivity extends BaseActivity {

    @Bind(R.id.main_fragment)
    FrameLayout mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_fraglayout);
        ButterKnife.bind(this);
        initView();
    }

    private String email, password;

    private void initView() {
        // "DEFAULT_STRING" is the value returned when nothing is stored; the check below skips it
        // and empty values, so email stays null until a real address has been saved.
        String lastEmail = (String) SPUtils.get(getActivity(), "LAST_EMAIL", "DEFAULT_STRING");
        if (!TextUtils.isEmpty(lastEmail) && !lastEmail.equals("DEFAULT_STRING")) {
            email = lastEmail;
        }
        // Filled in by SetPasswordFragment after a successful reset, before it restarts this
        // activity.
        password = TempUser.getPassword();

        // A recreated activity already holds its restored login screen.
        loginFragment = (LoginFragment) mFragmentManager.findFragmentByTag("LoginFragment");
        // Looking up by tag first stops a second LoginFragment from being stacked on top of the
        // restored one.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            mFragmentManager.beginTransaction().add(R.id.main_fragment, loginFragment, "LoginFragment").commit();
        }
    }

    private LoginFragment loginFragment;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onBackPressed() {
        // loginFragment is set in initView during onCreate, so it is never null here. Any other
        // visible screen gets the default back behavior.
        if (loginFragment.isVisible()) {
            DialogUtils.showExitDialog(this, false);
        } else {
            super.onBackPressed();
        }
    }
}
