/*
 * Kind of device that started an alarm, passed to power blocks.
 */
package com.tallezo.firealarm;

public enum AlarmTriggerSource {
    SYSTEM,
    PULL_STATION,
    DETECTOR
}
