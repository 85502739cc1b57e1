/*
 * Lets the user add or replace a mattress device by typing or scanning a 20-character code,
 * registers it with the server, then moves on to BTListActivity. Scanning first asks for the
 * camera permission and opens the QR scanner only when it is granted. onActivityResult fills the
 * input from the scan and shows or hides the left/right choice. submit splits the code into a
 * 12-character serial and an 8-character name, shifts both when the right side is chosen, and
 * sends them joined as sn_all with the token and time zone id.
 */
package com.smarthome.smartMattress.addOrReplaceDevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.SmartMattressNet;
import com.smarthome.netWork.utils.NetUtils;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.IntentUtils;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.normal.ToastUtils;
import com.smarthome.util.runtimePermission.AndPermission;
import com.smarthome.util.runtimePermission.PermissionNo;
import com.smarthome.util.runtimePermission.PermissionYes;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class AddOrReplaceDeviceActivity extends BaseActivity {

    @Bind(R.id.orientation)
    RadioGroup radioGroup;
    @Bind(R.id.left)
    RadioButton left;
    @Bind(R.id.right)
    RadioButton right;
    @Bind(R.id.inputSn)
    ClearableEditText inputSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_add_or_replace_equipment);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
        titleUtils.buildNormalJustLeftTitle(getString(R.string.addOrReplaceEquipment2), this);
    }

    private void submit() {
        if (StringUtils.isNotEmpty(inputSn)) {
            if (inputSn.getText().length() == 20) {
                // Example: 010203040506ABCD0001 splits into serial 010203040506 and name ABCD0001.
                String deviceSn = inputSn.getText().toString().substring(0, 12);
                String deviceName = inputSn.getText().toString().substring(12, 20);
                // The right-side shift applies only while the radio group is visible, which
                // onActivityResult sets from the scanned code. Example: serial 010203040506
                // becomes 020203040506 and name ABCD0001 becomes ABCD0002, each number padded back
                // with %02d.
                if (radioGroup.getVisibility() == View.VISIBLE && right.isChecked()) {
                    //选择右侧: 设备号前两位 +1, 名称后两位 +1
                    int secondDeviceAddr = Integer.parseInt(deviceSn.substring(0, 2)) + 1;
                    deviceSn = String.format(Locale.US, "%02d", secondDeviceAddr) + deviceSn.substring(2);

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(deviceName.substring(0, 6));
                    stringBuilder.append(String.format(Locale.US, "%02d", Integer.parseInt(deviceName.substring(6)) + 1));

                    deviceName = stringBuilder.toString();
                }
                Map<String, String> map = new HashMap<>();
                map.put("token", TempUser.getToken());
                // The server gets the serial and name joined back into one string, after any
                // right-side shift.
                map.put("sn_all", deviceSn + deviceName);
                map.put("timeZoneId", TimeZone.getDefault().getID());
                // Effectively final copy, so the callbacks below can use the shifted name.
                String finalDeviceName = deviceName;
                SmartMattressNet.addDevice(map, new DefaultCallback(getBaseView()) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        showToast(getString(R.string.SuccessfulOperation));
                        NetUtils.refreshInfo(getBaseView());
                        gotoFindDevice(finalDeviceName);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The listed codes end handling here with a dialog. For 1002 it is the
                        // same move to the device list as on success, but without the toast and
                        // info refresh. Any other code goes on to DefaultCallback's own handling.
                        switch (Integer.valueOf(code)) {
                            case StatuCode.STATS_ERROR:
                                showNormalDialog(getString(R.string.operationFailed));
                                return;
                            case 1001:
                                showNormalDialog(getString(R.string.SNIsNotExist));
                                return;
                            case 1002:
                                gotoFindDevice(finalDeviceName);
                                return;
                            case StatuCode.BIND_SAME_TYPE_EQUIPMENT:
                                //重复添加同一型号的实体
                                showNormalDialog(getString(R.string.repeatBindTheSameTypeDevice));
                                return;
                        }
                        super.onFail(code, msg);
                    }
                });
            } else {
                showToast(getString(R.string.mustInput20Bites));
            }

        } else {
            showToast(getString(R.string.infoNotComplete));
        }
    }


    private void gotoFindDevice(final String finalDeviceName) {
        // The Handler belongs to the looper of the thread running the callback. After 500 ms it
        // opens BTListActivity with the name under the DATA extra, then finishes this screen so
        // back from the list does not return here.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), BTListActivity.class);
                intent.putExtra("DATA", finalDeviceName);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void scan() {
        IntentUtils.scanQR(getActivity());
    }

    @OnClick({R.id.back, R.id.submit, R.id.sacnLay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.sacnLay:
                // Request code 2 pairs this request with getCameraGrant and getCameraDenine, both
                // annotated with 2, and only getCameraGrant opens the scanner.
                AndPermission.with(this).requestCode(2).permission(android.Manifest.permission.CAMERA).send();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read as a scan, using the result extra.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // A scan that is not exactly 20 characters is rejected before the input or the radio
            // group is touched.
            if (scanResult.length() != 20) {
                ToastUtils.showShort(this, R.string.invalid_qr_code);
                return;
            }
            String pre_sn = scanResult.substring(0, 12);
            // indexOf(...) == 0 is a prefix test. The group is shown only when the part after the
            // serial starts with 10, for example 01020304050610000001. Otherwise it is hidden,
            // which also turns off the right-side shift in submit.
            if (scanResult.substring(12).indexOf("10") == 0) {
                radioGroup.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.INVISIBLE);
            }
            // The scan only fills the input; the user still has to tap submit.
            inputSn.setText(scanResult);
        }
    }


    public static void main(String[] args) {
        String a = "100010";
        System.out.println(a.indexOf("10"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to AndPermission together with the request code chosen in
        // onClick.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(2)
    private void getCameraGrant(List<String> grantedPermissions) {
        scan();
    }

    @PermissionNo(2)
    private void getCameraDenine(List<String> deniedPermissions) {
        showToast(getString(R.string.permissionRejected));
        // The settings dialog is offered only when the denial is permanent. Otherwise the toast is
        // the only feedback, and tapping scan asks again.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 1)
                    .setTitle(getString(R.string.permissionRejected))
                    .setMessage(getString(R.string.cameraPermissionForScanQRExplain))
                    .setPositiveButton(getString(R.string.sure))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }
}
