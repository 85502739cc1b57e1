/*
 * Shows the extra-services screen with three device rows, each with a continue-pay button.
 * onCreate inflates the layout, binds views through ButterKnife, then runs initView. initView
 * builds the back-only title bar and makes the mattress row fully opaque when the cached user has
 * a device serial. Clicks on any of the three buttons land in onClick.
 */
package com.smarthome.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.view.TitleUtils;

public class UpdateActivity extends BaseActivity {
    @Bind(R.id.smartMattressLay)RelativeLayout smartMattressLay;
    @Bind(R.id.smartPillowLay)RelativeLayout smartPillowLay;
    @Bind(R.id.smartBraceletLay) RelativeLayout smartBraceletLay;
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity,UpdateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and must precede initView, which reads smartMattressLay.
        ButterKnife.bind(this);
        initView();
    }
    private void initView(){
        TitleUtils titleUtils=new TitleUtils(getWindow().getDecorView());
        titleUtils.buildNormalJustLeftTitle(getString(R.string.moreService_main),this);
        // Both a user record and a non-empty serial are required; otherwise the mattress row keeps
        // whatever alpha it already has.
        if (TempUser.getUserInfo()!=null&& !TextUtils.isEmpty(TempUser.getUserInfo().getDeviceSn())){//拿到用户信息,代表已经绑定了设备
            smartMattressLay.setAlpha(1);
        }
    }

    @OnClick({R.id.continuePayMattress,R.id.continuePayPillow,R.id.continuePayBracelet})
    public void onClick(View view){
        // Each of the three ids shows the same string resource as a toast; any other id does
        // nothing.
        switch (view.getId()){
            case R.id.continuePayMattress:
                showToast(getString(R.string.onDevelping));
                break;
            case R.id.continuePayPillow:
                showToast(getString(R.string.onDevelping));
                break;
            case R.id.continuePayBracelet:
                showToast(getString(R.string.onDevelping));
                break;
        }
    }
}
