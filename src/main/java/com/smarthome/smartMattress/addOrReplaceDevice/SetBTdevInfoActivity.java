/*
 * Edits six settings of a Bluetooth LE device (name, ID, WiFi SSID and password, server IP and
 * port) and writes each one to a GATT write characteristic together with a one-byte command code.
 * The BleWrapper and characteristic arrive in a sticky EventBus BlueParamsEvent, so writes depend
 * on that event having been delivered. Input errors are posted as ConfigBtDevInfoEvent and shown
 * as toasts on the main thread. BluetoothReadEvent replies equal to "0" are counted, and the
 * second one closes the screen. Written name, ID, IP and port are copied into ProductApplication
 * static fields, which prefill the form the next time it opens.
 */
package com.smarthome.smartMattress.addOrReplaceDevice;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.smarthome.R;
import com.smarthome.smartMattress.addOrReplaceDevice.bluetooth.BleWrapper;
import com.smarthome.smartMattress.addOrReplaceDevice.event.BlueParamsEvent;
import com.smarthome.smartMattress.addOrReplaceDevice.event.BluetoothReadEvent;
import com.smarthome.smartMattress.addOrReplaceDevice.event.ConfigBtDevInfoEvent;
import com.smarthome.smartMattress.addOrReplaceDevice.global.ProductApplication;
import com.smarthome.smartMattress.addOrReplaceDevice.util.AppUtils;
import com.smarthome.smartMattress.addOrReplaceDevice.util.ByteUtils;
import com.smarthome.smartMattress.addOrReplaceDevice.util.EcsStringUtils;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.broadCastReceiver.FinishActivityRecever;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.normal.T;
import com.smarthome.util.runtimePermission.AndPermission;
import com.smarthome.util.runtimePermission.PermissionNo;
import com.smarthome.util.runtimePermission.PermissionYes;
import com.smarthome.util.runtimePermission.Rationale;
import com.smarthome.util.runtimePermission.RationaleListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 蓝牙参数设置Activity
 */
public class SetBTdevInfoActivity extends BaseActivity {
	/**
	 * 配置成功
	 */
	private static final String SET_SUCCEED = "0";
	/**
	 * Command codes, one per setting, kept as one-byte arrays so they can be merged with the value
	 * bytes; copyValue reads the first byte of the merged array to decide which value to remember.
	 */
	private static final byte[] BT_DEVICE_NAME = {1};
	private static final byte[] BT_DEVICE_ID = {2};
	private static final byte[] WIFI_SSID = {3};
	private static final byte[] WIFI_PWD = {4};
	private static final byte[] SERV_IP = {5};
	private static final byte[] PORT_ID = {6};

	/**
	 * 设备名称输入栏
	 */
	private EditText edit_device_name;
	/**
	 * 设备ID编辑框
	 */
	private EditText edit_dev_id;
	/**
	 * WiFi名称输入栏
	 */
	private EditText edit_wifi_name;
	/**
	 * WIFI密码编辑框
	 */
	private EditText edit_wifi_pwd;
	/**
	 * IP地址输入栏
	 */
	private EditText edit_ip_address;
	/**
	 * 端口号编辑框
	 */
	private EditText edit_port_id;

	/**
	 * 设备名称按钮
	 */
	private Button btn_device_name;
	/**
	 * 设备ID按钮
	 */
	private Button btn_dev_id;
	/**
	 * WIFI名称按钮
	 */
	private Button btn_wifi_name;
	/**
	 * WIFI密码按钮
	 */
	private Button btn_wifi_pwd;
	/**
	 * IP地址按钮
	 */
	private Button btn_ip_address;
	/**
	 * 蓝牙写信息按钮
	 */
	private Button btn_bt_setting;
	/**
	 * 端口号按钮
	 */
	private Button btn_port_id;

	/**
	 * WiFi列表
	 */
	private ListView listView;
	/**
	 * Backing list of the WiFi ArrayAdapter, holding distinct, non-empty SSIDs from the last scan.
	 */
	private List<String> wifis;
	/**
	 * One entry per "0" reply since the last clear; its size, not the entries, decides when
	 * configuration counts as done.
	 */
	private List<String> succeedReplies;
	private int _succeedCount = 0;
	/**
	 * 判断设置是否完毕
	 */
	private boolean _isSetFailed = true;
	private boolean _isAutoConfig = false;
	private BleWrapper _bleWrapper = null;
	/**
	 * Characteristic every write goes to; it is set, together with _bleWrapper, only by the
	 * BlueParamsEvent handler.
	 */
	private BluetoothGattCharacteristic _BTGattCharacteristicWrite = null;
	/**
	 * Order matters: ConfigBTDevInfoThread selects the WiFi name and password fields by their
	 * positions 2 and 3 in this list.
	 */
	private ArrayList<EditText> _edtList = null;
	/**
	 * Maps each field to its command code so a loop over _edtList can look up the code for each
	 * field.
	 */
	private HashMap<EditText, byte[]> _btCodeMap = null;
	private ConfigBTDevInfoThread _configBTDevInfoThread = null;
	private ConfigBtDevInfoEvent _configBtDevInfoEvent = null;

	/**
	 * Each single-field button writes just its own field with its own code; btn_bt_setting goes to
	 * the no-argument overload, which writes SSID and password.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//设置设备名称
				case R.id.btn_device_name:
					setBTDevInfo(edit_device_name, BT_DEVICE_NAME);
					break;
				//设置设备编号
				case R.id.btn_dev_id:
					setBTDevInfo(edit_dev_id, BT_DEVICE_ID);
					break;
				//设置WiFi名称
				case R.id.btn_wifi_name:
					setBTDevInfo(edit_wifi_name, WIFI_SSID);
					break;
				//设置WiFi密码
				case R.id.btn_wifi_pwd:
					setBTDevInfo(edit_wifi_pwd, WIFI_PWD);
					break;
				//设置IP地址
				case R.id.btn_ip_address:
					setBTDevInfo(edit_ip_address, SERV_IP);
					break;
				//设置端口号
				case R.id.btn_port_id:
					setBTDevInfo(edit_port_id, PORT_ID);
					break;
				//设置WiFi名称和密码
				case R.id.btn_bt_setting:
					setBTDevInfo();
					break;
			}
		}
	};

	/**
	 * 当Activity被创建的时候调用
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_bluetooth_info);
		// registerSticky at once delivers the latest sticky event of each type this class
		// subscribes to, which is how a BlueParamsEvent posted before the screen opened still
		// supplies the connection.
		EventBus.getDefault().registerSticky(this);
		_configBtDevInfoEvent = new ConfigBtDevInfoEvent();
		succeedReplies = Collections.synchronizedList(new ArrayList<String>());
		// 初始化Widget
		initWidget();
		// 绑定事件
		buttonClickEvent();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The connection is closed only when the screen is finishing, so a screen that is merely
		// stopped, or recreated, keeps its link; events are unregistered in onDestroy.
		if (isFinishing()) {
			if (_bleWrapper != null) {
				_bleWrapper.close();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget () {
		_isAutoConfig = false;
		_edtList = new ArrayList<>();
		_btCodeMap = new HashMap<>();
		edit_device_name = findViewById(R.id.edit_device_name);
		edit_dev_id = findViewById(R.id.edit_dev_id);
		edit_wifi_name = findViewById(R.id.edit_wifi_name);
		edit_wifi_pwd = findViewById(R.id.edit_wifi_pwd);
		edit_ip_address = findViewById(R.id.edit_ip_address);
		edit_port_id = findViewById(R.id.edit_port_id);
		btn_device_name = findViewById(R.id.btn_device_name);
		btn_dev_id = findViewById(R.id.btn_dev_id);
		btn_wifi_name = findViewById(R.id.btn_wifi_name);
		btn_wifi_pwd = findViewById(R.id.btn_wifi_pwd);
		btn_ip_address = findViewById(R.id.btn_ip_address);
		btn_bt_setting = findViewById(R.id.btn_bt_setting);
		btn_port_id = findViewById(R.id.btn_port_id);
		listView = findViewById(R.id.listView);
		setEdittextValue();
		addEditTextToList();
		String ssid = AppUtils.getConnectWifiSsid(this.getApplicationContext());
		// 去掉SSID两端的引号
		if (ssid.charAt(0) == '"') {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		edit_wifi_name.setText(ssid);
		initListView();
	}

	private void initListView() {
		wifis = new ArrayList<>();
		// Duplicate SSIDs, for example from several access points of one network, and empty SSIDs
		// are skipped, so each name appears once.
		List<ScanResult> scanResults = AppUtils.getWifiList(this);
		if (scanResults != null && scanResults.size() > 0) {
			for (ScanResult scanResult : scanResults) {
				String ssid = scanResult.SSID;
				if (!TextUtils.isEmpty(ssid) && !wifis.contains(ssid)) {
					wifis.add(ssid);
				}

			}
		}
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wifis);
		listView.setAdapter(arrayAdapter);
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				edit_wifi_name.setText(arrayAdapter.getItem(i));
				// Moves the cursor to the end of the chosen name, so further typing appends to it.
				edit_wifi_name.setSelection(arrayAdapter.getItem(i).length());
			}
		};
		listView.setOnItemClickListener(itemClickListener);
	}

	private void requestBasicPermission() {
		// 申请定位权限是为了获取WIFI列表，使用人可以不同意。
		AndPermission.with(getActivity())
				.requestCode(4)
				.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
						AndPermission.rationaleDialog(getActivity(), rationale).show();
					}
				})
				.send();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Once location access is granted the scan results can be read, so the list is rebuilt rather
	 * than updated.
	 */
	@PermissionYes(4)
	private void getBasicGrant(List<String> grantedPermissions) {
		initListView();
	}

	@PermissionNo(4)
	private void getBasicDenine(List<String> deniedPermissions) {
		showToast(getString(R.string.permissionRejected));
	}

	private void setEdittextValue () {
		// Only non-blank stored values replace the layout's defaults; the WiFi fields are not
		// stored and are filled elsewhere.
		if (!EcsStringUtils.isNullorWhiteSpace(ProductApplication.devName)) {
			edit_device_name.setText(ProductApplication.devName);
		}
		if (!EcsStringUtils.isNullorWhiteSpace(ProductApplication.devId)) {
			edit_dev_id.setText(ProductApplication.devId);
		}
		if (!EcsStringUtils.isNullorWhiteSpace(ProductApplication.serverIp)) {
			edit_ip_address.setText(ProductApplication.serverIp);
		}
		if (!EcsStringUtils.isNullorWhiteSpace(ProductApplication.port)) {
			edit_port_id.setText(ProductApplication.port);
		}
	}

	private void addEditTextToList () {
		_edtList.add(edit_device_name);
		_edtList.add(edit_dev_id);
		_edtList.add(edit_wifi_name);
		_edtList.add(edit_wifi_pwd);
		_edtList.add(edit_ip_address);
		_edtList.add(edit_port_id);
		_btCodeMap.put(edit_device_name, BT_DEVICE_NAME);
		_btCodeMap.put(edit_dev_id, BT_DEVICE_ID);
		_btCodeMap.put(edit_wifi_name, WIFI_SSID);
		_btCodeMap.put(edit_wifi_pwd, WIFI_PWD);
		_btCodeMap.put(edit_ip_address, SERV_IP);
		_btCodeMap.put(edit_port_id, PORT_ID);
	}

	/**
	 * 绑定监听事件
	 */
	private void buttonClickEvent () {
		//设置设备名称按钮
		btn_device_name.setOnClickListener(clickListener);
		//设置设备编号按钮
		btn_dev_id.setOnClickListener(clickListener);
		//设置wifi名称按钮
		btn_wifi_name.setOnClickListener(clickListener);
		//设置wifi密码按钮
		btn_wifi_pwd.setOnClickListener(clickListener);
		//设置服务器地址按钮
		btn_ip_address.setOnClickListener(clickListener);
		//设置服务器端口号按钮
		btn_port_id.setOnClickListener(clickListener);
		//设置WiFi名称和密码按钮
		btn_bt_setting.setOnClickListener(clickListener);
	}

	private void setBTDevInfo() {
		// Both WiFi fields must be non-empty before anything is written, since the device needs
		// the pair.
		if (!StringUtils.isNotEmpty(edit_wifi_name, edit_wifi_pwd)) {
			showToast(getString(R.string.infoNotComplete));
		} else {
			// Resets the success count so that only the replies to this SSID and password pair
			// finish the screen.
			succeedReplies.clear();
			setBTDevInfo(edit_wifi_name, WIFI_SSID);
			// The password write runs 300 ms later, on the main thread through the button's
			// handler, so the two characteristic writes are not issued back to back.
			btn_bt_setting.postDelayed(new Runnable() {
				@Override
				public void run() {
					setBTDevInfo(edit_wifi_pwd, WIFI_PWD);
				}
			}, 300);
		}
	}


	/**
	 * 设置蓝牙参数
	 *
	 * @param edittext
	 * @param cmdType  byte[1]
	 */
	private void setBTDevInfo (EditText edittext, byte[] cmdType) {
		// With no connection nothing is written and no error event is posted; only a toast is
		// shown.
		if (!_bleWrapper.isConnected()) {
			T.showShort(getApplicationContext(), R.string.disconnect_ble);
		} else {
			String newValue = edittext.getText().toString().trim();
			if (TextUtils.isEmpty(newValue)) {
				_configBtDevInfoEvent.setConfigErr(getResources().getString(R.string.infoNotComplete));
				EventBus.getDefault().post(_configBtDevInfoEvent);
			} else {
				// getBytes uses the platform default charset, which is UTF-8 on Android, so one
				// Chinese character adds 3 bytes to the length.
				byte[] dataToWrite = ByteUtils.getMergeBytes(cmdType, newValue.getBytes());
				// The limit applies to the merged array, code byte included. For example, the name
				// "Bed" gives 4 bytes and passes, while ten Chinese characters give 31 bytes or
				// more and are rejected.
				if (dataToWrite.length <= 32) {
					// The value is remembered only after the length check passes and before the
					// write itself; SSID and password codes (3 and 4) match no case in copyValue
					// and are never stored.
					copyValue(newValue, dataToWrite);
					_bleWrapper.writeDataToCharacteristic(_BTGattCharacteristicWrite, dataToWrite);
				} else {
					_configBtDevInfoEvent.setConfigErr(getResources().getString(R.string.too_long_input));
					EventBus.getDefault().post(_configBtDevInfoEvent);
				}

			}
		}
	}

	/**
	 * 记录新字符
	 *
	 * @param value
	 * @param cmdType
	 */
	private void copyValue (String value, byte[] cmdType) {
		// Switches on the code byte at index 0 of the merged array, which is why setBTDevInfo
		// passes dataToWrite and not cmdType.
		switch (cmdType[0]) {
			case 0x01:
				ProductApplication.devName = value;
				break;
			case 0x02:
				ProductApplication.devId = value;
				break;
			case 0x05:
				ProductApplication.serverIp = value;
				break;
			case 0x06:
				ProductApplication.port = value;
				break;
		}
	}

	/**
	 * 获取蓝牙参数实体回调
	 */
	public void onEventMainThread (BlueParamsEvent blueParamsEvent) {
		_bleWrapper = blueParamsEvent.getBleWrapper();
		_BTGattCharacteristicWrite = blueParamsEvent.getBTGattCharacteristicWrite();
	}

	/**
	 * 判断蓝牙设置是否成功
	 */
	public void onEventMainThread (BluetoothReadEvent btReadEvent) {
		// Any reply other than "0" is ignored here, so a failed write neither counts nor shows a
		// message.
		if (btReadEvent.getValue().equals(SET_SUCCEED)) {
			succeedReplies.add("");
			// Finishing needs two successes. Replies to single-field buttons also count, because
			// only the combined button clears the list.
			if (succeedReplies.size() < 2) {
				return;
			}
			showToast(getString(R.string.SuccessfulOperation));
			finish();
		}
	}

	public void onEventMainThread(ConfigBtDevInfoEvent configBtDevInfoEvent) {
		T.showShort(getApplicationContext(), configBtDevInfoEvent.getConfigErr());
	}

	/**
	 * 自动设置线程
	 */
	class ConfigBTDevInfoThread extends Thread {
		@Override
		public void run () {
			super.run();
			// With _isSeniorMode fixed to false, only positions 2 and 3 (WiFi name and password)
			// are written; every other field is skipped by continue.
			for (int i = 0; i < _edtList.size(); i++) {
				EditText edt = _edtList.get(i);
				boolean _isSeniorMode = false;
				if (!_isSeniorMode) {
					if (i == 2 || i == 3) {
						setBTDevInfo(edt, _btCodeMap.get(edt));
					} else {
						continue;
					}
				} else {
					setBTDevInfo(edt, _btCodeMap.get(edt));
				}
				// After each write the thread polls every 500 ms until _isSetFailed becomes false,
				// and stops waiting if it is interrupted.
				while (_isSetFailed) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one after two successful replies, also sends the finish
		// broadcast through FinishActivityRecever.
		FinishActivityRecever.sendFinishBroadcast(this);
	}
}
