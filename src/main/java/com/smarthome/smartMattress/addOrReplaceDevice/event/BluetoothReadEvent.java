package com.smarthome.smartMattress.addOrReplaceDevice.event;

/**
 * One notification from the device, as text; "0" acknowledges a setting.
 */
public class BluetoothReadEvent {
    private String value;

    public BluetoothReadEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
