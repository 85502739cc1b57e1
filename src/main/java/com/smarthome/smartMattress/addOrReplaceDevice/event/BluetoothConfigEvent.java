/*
 * Carries one connected-or-not flag that the constructor sets and the setter can change; the
 * field's false default is always overwritten by the constructor argument.
 */
package com.smarthome.smartMattress.addOrReplaceDevice.event;

public class BluetoothConfigEvent {
    private boolean isConntected = false;

    public BluetoothConfigEvent(boolean isConntected) {
        this.isConntected = isConntected;
    }

    public boolean isConntected() {
        return isConntected;
    }

    public void setConntected(boolean conntected) {
        isConntected = conntected;
    }
}
