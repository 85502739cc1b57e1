/*
 * A Cancelable that can also be run through execute().
 */
package com.smarthome.util.runtimePermission;

public interface SettingService extends Cancelable{
    void execute();
}
