package com.smarthome.util.runtimePermission;

/**
 * <p>Rationale.</p>
 */
public interface Rationale extends Cancelable {
    /**
     * Continue to execute the request authorization task
     * 继续执行请求授权任务
     */
    void resume();

}
