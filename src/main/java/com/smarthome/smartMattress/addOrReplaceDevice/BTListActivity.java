/*
 * Scans for Bluetooth LE devices and lists them. It connects to the first device whose name ends
 * with the string passed in the intent extra "DATA", or to any row the user taps. A 10-second
 * timer stops a scan that finds no match and offers a retry or exit dialog. When an EventBus
 * `BluetoothConfigEvent` reports the connection, the code looks up a known service and its write
 * and notify characteristics. It then posts them with the `BleWrapper` as a sticky
 * `BlueParamsEvent` and opens `SetBTdevInfoActivity`. The row list shown on screen and
 * `_BTDevList` are appended together, so a tapped position indexes the device that row shows.
 */
package com.smarthome.smartMattress.addOrReplaceDevice;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.smarthome.R;
import com.smarthome.smartMattress.addOrReplaceDevice.bluetooth.BleWrapper;
import com.smarthome.smartMattress.addOrReplaceDevice.bluetooth.BleWrapperUiCallbacks;
import com.smarthome.smartMattress.addOrReplaceDevice.event.BlueParamsEvent;
import com.smarthome.smartMattress.addOrReplaceDevice.event.BluetoothConfigEvent;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.broadCastReceiver.FinishActivityRecever;
import com.smarthome.util.normal.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BTListActivity extends BaseActivity {
    @Bind(R.id.listv_bluetooth)
    ListView listv_bluetooth;

    /**
     * A new adapter is created on every scan, and found devices always go into the current one.
     */
    private DeviceListAdapter _BLEdevicesListAdapter = null;
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
    /**
     * Carries the write characteristic and the wrapper to the next screen; whether it holds this
     * screen's wrapper decides who closes it in `onDestroy`.
     */
    private BlueParamsEvent _btParamsEvent;
    /**
     * Shares the value 1 with the permission code, but activity results and permission results
     * arrive through separate callbacks.
     */
    private static final int ENABLE_BT_REQUEST_ID = 1;

    private final static int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    //目标蓝牙设备
    private String targetDevice;
    /**
     * These two are created only when a target name was supplied; without one the activity
     * finishes in `onCreate`.
     */
    private Handler handler;
    private Runnable timeOut;
    /**
     * Item clicks index this list, so it must stay in step with the adapter's rows.
     */
    private ArrayList<BluetoothDevice> _BTDevList;//蓝牙列表
    private BleWrapper _bleWrapper = null;
    private FinishActivityRecever finishActivityRecever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_bt_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The wrapper is built before `init` and before `onResume` starts the first scan, which
        // needs it to exist.
        configBle();
        init();

        // From API 23, coarse location is requested at runtime because BLE scans need it; the scan
        // in `onResume` does not wait for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        // A missing or empty "DATA" extra ends the screen at once with a toast.
        targetDevice = getIntent().getStringExtra("DATA");
        if (TextUtils.isEmpty(targetDevice)) {
            showToast(getString(R.string.noInfo));
            finish();
        } else {
            handler = new Handler();
            // Fires only if no matching device cancelled it first; it hides the spinner and stops
            // scanning. It then asks whether to search again.
            timeOut = new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    if (_bleWrapper != null) {
                        _bleWrapper.stopScanning();
                        final NormalDialog normalDialog = new NormalDialog(getActivity());
                        normalDialog.content(getString(R.string.searchFail))
                                .btnText(getString(R.string.sure), getString(R.string.cancel))
                                .title(getString(R.string.Tips))
                                .setOnBtnClickL(new OnBtnClickL() {
                                                    @Override
                                                    public void onBtnClick() {
                                                        // Retrying goes through `scanBLEDev`, which resets
                                                        // the list and starts a fresh 10-second window.
                                                        scanBLEDev(listv_bluetooth);
                                                        normalDialog.dismiss();
                                                    }
                                                },
                                        new OnBtnClickL() {
                                            @Override
                                            public void onBtnClick() {
                                                normalDialog.dismiss();
                                                finish();
                                            }
                                        });
                        normalDialog.show();
                    }
                }
            };
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // Both outcomes are ignored, so scanning carries on whether or not the permission
                // was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground starts a new scan, for example after the enable-Bluetooth
        // prompt or coming back from the settings screen.
        _BTDevList.clear();
        scanBLEDev(listv_bluetooth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in `init` and `onCreate`.
        finishActivityRecever.unregister();
        EventBus.getDefault().unregister(this);
        // A stop without finishing keeps the wrapper, so it is released here; one handed to
        // SetBTdevInfoActivity is that screen's to close.
        if (_btParamsEvent.getBleWrapper() != _bleWrapper) {
            _bleWrapper.close();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the rows without notifying the list; the next `onResume` rescans with a new
        // adapter anyway.
        if (_BLEdevicesListAdapter != null)
            _BLEdevicesListAdapter.clearList();
        if (_bleWrapper != null)
            _bleWrapper.stopScanning();
        // The wrapper is closed here only when the activity is finishing; a stop without finishing
        // keeps it until onDestroy, which also unsubscribes events and follows the finish broadcast.
        if (isFinishing()) {
            _bleWrapper.close();
        }
        // Drops any pending timeout so the search-failed dialog cannot appear while the screen is
        // stopped.
        handler.removeCallbacks(timeOut);
    }

    // 数据初始化.
    private void init() {
        listv_bluetooth = (ListView) findViewById(R.id.listv_bluetooth);
        _BTDevList = new ArrayList<>();
        _btParamsEvent = new BlueParamsEvent();
        // Clicks look up `_BTDevList`, which the adapter fills alongside its own rows.
        listv_bluetooth.setOnItemClickListener(itemClickListener);

        // The receiver is tied to this activity and is unregistered in `onDestroy`.
        finishActivityRecever = new FinishActivityRecever(this);
        finishActivityRecever.register();
    }

    // 蓝牙初始化.
    private void configBle() {
        // Only the device-found callback is overridden; connection results are handled in
        // `onEventMainThread`.
        _bleWrapper = new BleWrapper(getActivity(), new BleWrapperUiCallbacks.Null() {
            @Override
            public void uiDeviceFound(final BluetoothDevice device, final int rssi,
                                      final byte[] record) {
                handleFoundDevice(device, rssi, record);
            }
        });

        // If Bluetooth is off, the system prompt to enable it is shown; scanning still runs from
        // `onResume`.
        if (!_bleWrapper.isBtEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, ENABLE_BT_REQUEST_ID);
        }
    }

    /**
     * Closing, then re-initialising the wrapper drops any earlier connection before a fresh scan.
     */
    private void scanBLEDev(ListView listView) {
        showLoadingDialog(getString(R.string.searching));
        _bleWrapper.close();
        _bleWrapper.initialize();
        _BTDevList.clear();
        _BLEdevicesListAdapter = new DeviceListAdapter(this);
        listView.setAdapter(_BLEdevicesListAdapter);
        // The timeout is armed before scanning starts, so even an immediate match can cancel it.
        addScaningTimeout();
        _bleWrapper.startScanning();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (_bleWrapper.isBtEnabled()) {
                showLoadingDialog(getString(R.string.connectingDevice));
                // Tapping row 2 connects to the third device found, using its address in upper
                // case.
                _bleWrapper.connect(_BTDevList.get(position).getAddress().toUpperCase());
            } else {
                T.showShort(getApplicationContext(), getString(R.string.PleaseOpenBluetooth));
            }
        }
    };

    private void handleFoundDevice(final BluetoothDevice device, final int rssi,
                                   final byte[] scanRecord) {
        try {
            // Scan results may arrive off the UI thread; the adapter is changed on the UI thread
            // because it backs the `ListView`.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _BLEdevicesListAdapter.addDevice(device, rssi, scanRecord);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addScaningTimeout() {
        // Removing first keeps a single pending timeout, so each rescan restarts the window
        // instead of stacking dialogs.
        handler.removeCallbacks(timeOut);
        // 10 * 1000 ms gives a 10-second search window.
        handler.postDelayed(timeOut, 10 * 1000);
    }

    /**
     * EventBus delivers `onEventMainThread` handlers on the main thread. Matching on UUIDs ignores
     * case.
     */
    public void onEventMainThread(BluetoothConfigEvent bluetoothConfigEvent) {// 连接状态改变.
        if (bluetoothConfigEvent.isConntected()) {
            if (null != _bleWrapper.getCachedServices()) {
                for (BluetoothGattService service : _bleWrapper.getCachedServices()) {
                    if (SERVICE_UUID.equalsIgnoreCase(service.getUuid()
                            .toString())) {
                        _bleWrapper.getCharacteristicsForService(service);
                        // The loop ends at the first notify match, so a write characteristic is
                        // recorded only if it comes before that match.
                        for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                            if (WRITE_UUID.equalsIgnoreCase(ch.getUuid().toString()))// 可写,给设备发送命令
                            {
                                _btParamsEvent.setBTGattCharacteristicWrite(ch);
                            }
                            if (NOTIFY_UUID.equalsIgnoreCase(ch.getUuid().toString())) {
                                _bleWrapper.setNotificationForCharacteristic(ch, true);// 可以接受通知

                                _btParamsEvent.setBleWrapper(_bleWrapper);
                                // A sticky post keeps the event available to
                                // `SetBTdevInfoActivity` after it starts.
                                EventBus.getDefault().postSticky(_btParamsEvent);

                                Intent intent = new Intent(getActivity(), SetBTdevInfoActivity.class);
                                // `CLEAR_TOP` with `SINGLE_TOP` reuses an existing
                                // `SetBTdevInfoActivity` in the task rather than stacking a second
                                // one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                hideLoadingDialog();
                                // Returning skips the failure toast below.
                                return;// 跳过,去设置页面
                            }
                        }
                    }
                }
            }
            // Reached when connected but with no cached services, no matching service, or no
            // notify characteristic.
            T.showShort(getApplicationContext(), R.string.fail_obtain_ble_service);
        } else {// 不可谓连接
            T.showShort(getApplicationContext(), R.string.fail_connect_ble);
        }
        hideLoadingDialog();
    }

    /**
     * Holds three parallel lists indexed by row, and starts the connection when a device name
     * matches the target.
     */
    public class DeviceListAdapter extends BaseAdapter {
        private ArrayList<BluetoothDevice> mDevices;
        private ArrayList<byte[]> mRecords;
        private ArrayList<Integer> mRSSIs;
        private LayoutInflater mInflater;

        public DeviceListAdapter(Activity activity) {
            super();
            mDevices = new ArrayList<>();
            mRecords = new ArrayList<>();
            mRSSIs = new ArrayList<>();
            mInflater = activity.getLayoutInflater();
        }

        public void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // `BluetoothDevice` equality compares addresses, so repeated adverts from one device
            // add only one row.
            if (!mDevices.contains(device)) {
                _BTDevList.add(device);
                mDevices.add(device);
                mRSSIs.add(rssi);
                mRecords.add(scanRecord);
                _BLEdevicesListAdapter.notifyDataSetChanged();

                String deviceName = device.getName();
                // A suffix match: a target of "0042" matches a device named "XYZ-0042"; unnamed
                // devices are never matched.
                if (!TextUtils.isEmpty(deviceName) && deviceName.endsWith(targetDevice)) {
                    if (_bleWrapper.isBtEnabled()) {
                        showLoadingDialog(getString(R.string.connectingDevice));
                        _bleWrapper.connect(device.getAddress().toUpperCase());
                        // Cancelling the timeout stops the search-failed dialog from appearing
                        // during the connection; scanning stops whether or not Bluetooth is on.
                        handler.removeCallbacks(timeOut);
                    } else {
                        T.showShort(getApplicationContext(), getString(R.string.PleaseOpenBluetooth));
                    }
                    _bleWrapper.stopScanning();
                }
            }
        }

        public BluetoothDevice getDevice(int position) {
            return mDevices.get(position);
        }

        /**
         * `_BTDevList` is not cleared here; `onResume` and `scanBLEDev` clear it.
         */
        public void clearList() {
            mDevices.clear();
            mRSSIs.clear();
            mRecords.clear();
        }

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return getDevice(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FieldReferences fields;
            // Views are inflated once and their text views cached in the tag, so recycled rows
            // skip the `findViewById` calls.
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_scanning_item, null);
                fields = new FieldReferences();

                fields.deviceAddress = (TextView) view
                        .findViewById(R.id.deviceAddress);
                fields.deviceName = (TextView) view
                        .findViewById(R.id.deviceName);
                view.setTag(fields);
            } else {
                fields = (FieldReferences) view.getTag();
            }

            BluetoothDevice device = mDevices.get(i);
            String name = device.getName();
            String address = device.getAddress();

            // A null or empty name shows "Unknown Device".
            if (name != null && name.length() > 0)
                fields.deviceName.setText(name);
            else
                fields.deviceName.setText("Unknown Device");
            fields.deviceAddress.setText(address);
            return view;
        }

        private class FieldReferences {
            TextView deviceName;
            TextView deviceAddress;
        }
    }

}
