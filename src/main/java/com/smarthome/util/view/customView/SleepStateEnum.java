/*
 * Lists the four states a SleepState can take; build renders each differently.
 */
package com.smarthome.util.view.customView;

public enum  SleepStateEnum {
    OFF_LINE,
    NO_PEOPLE,
    ON_BED,
    MOVE
}
