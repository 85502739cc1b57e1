package com.smarthome.util.runtimePermission;

/**
 * <p>Cancelable.</p>
 */
public interface Cancelable {

    /**
     * Cancel.
     */
    void cancel();

}
