/*
 * Runtime-retained method marker carrying an int value that defaults to 0, readable through
 * reflection.
 */
package com.smarthome.util.runtimePermission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>PermissionNo.</p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PermissionNo {
    int value() default 0;
}
