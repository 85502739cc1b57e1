/*
 * Holds an optional configuration error message, which stays null until setConfigErr is called.
 */
package com.smarthome.smartMattress.addOrReplaceDevice.event;

public class ConfigBtDevInfoEvent {
    private String configErr=null;

    public String getConfigErr() {
        return configErr;
    }

    public void setConfigErr(String configErr) {
        this.configErr = configErr;
    }
}
