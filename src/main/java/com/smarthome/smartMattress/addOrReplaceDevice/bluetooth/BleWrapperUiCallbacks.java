package com.smarthome.smartMattress.addOrReplaceDevice.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * What BleWrapper tells its screen. Called on the UI thread.
 */
public interface BleWrapperUiCallbacks {
    /**
     * A device answered the LE scan.
     *
     * @param device the device found
     * @param rssi   its signal strength
     * @param record its advertisement record
     */
    void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record);

    /**
     * Does nothing; a screen overrides only the callbacks it needs.
     */
    class Null implements BleWrapperUiCallbacks {
        @Override
        public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        }
    }
}
