/*
 * Mutable holder that pairs a BleWrapper with the GATT characteristic used for writes, so both can
 * travel together as one event object; both fields start null and change only through the setters.
 */
package com.smarthome.smartMattress.addOrReplaceDevice.event;

import android.bluetooth.BluetoothGattCharacteristic;

import com.smarthome.smartMattress.addOrReplaceDevice.bluetooth.BleWrapper;

public class BlueParamsEvent {
    private BleWrapper bleWrapper=null;
    private BluetoothGattCharacteristic BTGattCharacteristicWrite=null;

    public BleWrapper getBleWrapper() {
        return bleWrapper;
    }

    public void setBleWrapper(BleWrapper bleWrapper) {
        this.bleWrapper = bleWrapper;
    }

    public BluetoothGattCharacteristic getBTGattCharacteristicWrite() {
        return BTGattCharacteristicWrite;
    }

    public void setBTGattCharacteristicWrite(BluetoothGattCharacteristic BTGattCharacteristicWrite) {
        this.BTGattCharacteristicWrite = BTGattCharacteristicWrite;
    }
}
