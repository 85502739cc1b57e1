/*
 * Shows the current user's name and head image with a head entry and four device entries.
 * Real-time data, health record and delete are greyed out and disabled while the user info has no
 * device serial number. onCreateView binds the views, fills them through initView and registers a
 * user-info observer that re-runs initView on each change. onDestroyView unbinds the views and
 * removes that observer. Clicks start other screens, except delete, which puts DeleteEquipmentFrag
 * into the activity's main_fragment container in place of this fragment.
 */
package com.smarthome.smartMattress;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.R;
import com.smarthome.setting.UserInfoActivity;
import com.smarthome.smartMattress.addOrReplaceDevice.AddOrReplaceDeviceActivity;
import com.smarthome.smartMattress.healthRecord.HealthRecordActivity;
import com.smarthome.smartMattress.healthResult.RealTimeDataActivity;
import com.smarthome.util.MyGlide;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.view.FragmentUtil;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.CirecleImage;

/**
 * 1,添加或更换实体
 * 2,删除实体
 * 3,实时数据
 * 4,历史数据
 */
public class SmartMattressMainFrag extends BaseFragment {
    @Bind(R.id.headImage)
    CirecleImage headImage;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.real_time_ico)
    CirecleImage realTimeIco;
    @Bind(R.id.health_record_icon)
    CirecleImage healthRecordIcon;
    @Bind(R.id.delete_equipment_icon)
    CirecleImage deleteEquipmentIcon;
    @Bind(R.id.realTimeDataLay)
    FrameLayout realTimeDataLay;
    @Bind(R.id.heathRecordLay)
    FrameLayout heathRecordLay;
    @Bind(R.id.changeEquipmentLay)
    FrameLayout changeEquipmentLay;
    @Bind(R.id.deleteEquipmentLay)
    FrameLayout deleteEquipmentLay;

    private TempUser.onPersonInfoChange onPersonInfoChange;
    public static final String TAG = "smartMattressMain";
    /**
     * True when the current user info has a non-empty device serial number; set again on each
     * initView run.
     */
    private boolean isHaveEquipment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound before initView writes to them, and initView runs once here before
        // the observer is added, so the screen is filled even if no change ever arrives.
        rootView = getRootView(R.layout.frag_smart_mattress);
        ButterKnife.bind(this, rootView);
        setCloseActivity();
        initView();
        registerPersonInfoObserver(true);
        return rootView;
    }


    private void initView() {
        TitleUtils titleUtils = new TitleUtils(rootView);
        titleUtils.buildDefaultJustLeftTitle(null, getActivity());
        // With no user info only a toast is shown, and the name, image and entries are left as
        // they were.
        if (TempUser.getUserInfo() == null) {
            showToast(getString(R.string.noInfo));
        } else {
            name.setText(TempUser.getUserInfo().getTotalName());
            MyGlide.with_default_head(getContext(), TempUser.getUserInfo(), headImage);
            // TextUtils.isEmpty treats both null and "" as no device. Disabled layouts do not
            // deliver clicks, so onClick does not get these three ids while the grey icons are
            // shown.
            if (TextUtils.isEmpty(TempUser.getUserInfo().getDeviceSn())) {
                //没有实体
                isHaveEquipment = false;
                realTimeIco.setImageResource(R.mipmap.real_time_data_gray);
                realTimeDataLay.setEnabled(false);
                deleteEquipmentIcon.setImageResource(R.mipmap.delete_equipment_gray);
                deleteEquipmentLay.setEnabled(false);
                healthRecordIcon.setImageResource(R.mipmap.health_record_gray);
                heathRecordLay.setEnabled(false);
            } else {
                //有实体
                isHaveEquipment = true;
                realTimeIco.setImageResource(R.mipmap.real_time_data);
                realTimeDataLay.setEnabled(true);
                deleteEquipmentIcon.setImageResource(R.mipmap.delete_equipment);
                deleteEquipmentLay.setEnabled(true);
                healthRecordIcon.setImageResource(R.mipmap.health_record);
                heathRecordLay.setEnabled(true);
            }
        }
    }

    private void registerPersonInfoObserver(boolean register) {
        // The observer is created once and kept, so the instance removed in onDestroyView is the
        // same one added in onCreateView.
        if (onPersonInfoChange == null) {
            onPersonInfoChange = new TempUser.onPersonInfoChange() {
                @Override
                public void onChange(UserInfo info) {
                    // The passed info is not used; initView re-reads TempUser, so the screen shows
                    // whatever TempUser holds at that moment.
                    initView();
                }
            };
        }
        if (register) {
            TempUser.addOnPersonInfoChangeObserver(onPersonInfoChange);
        } else {
            TempUser.removeOnPersonInfoChangeOberser(onPersonInfoChange);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // After unbind the view fields are null, so the observer is removed here to keep a later
        // user-info change from running initView against them.
        registerPersonInfoObserver(false);
    }

    @OnClick({R.id.headLay, R.id.realTimeDataLay, R.id.heathRecordLay, R.id.changeEquipmentLay, R.id.deleteEquipmentLay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headLay:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.realTimeDataLay:
                startActivity(new Intent(getContext(), RealTimeDataActivity.class));
                break;
            case R.id.heathRecordLay:
                startActivity(new Intent(getContext(), HealthRecordActivity.class));
                break;
            case R.id.changeEquipmentLay:
                startActivity(new Intent(getContext(), AddOrReplaceDeviceActivity.class));
                break;
            case R.id.deleteEquipmentLay:
                // Uses the fragment manager and main_fragment container of the enclosing activity,
                // so the delete screen takes this fragment's place. The activity's back handling
                // then sees this fragment as not visible.
                FragmentUtil.replace(getFragmentManager(), R.id.main_fragment, new DeleteEquipmentFrag());
                break;
        }
    }
}
