/*
 * Carries a single public success flag supplied by its constructor.
 */
package com.dalvero.pcds.messagevent;

/**
 * Class description：蓄电池设置回传
 */

public class BatterySetEvent {
    public boolean success;

    public BatterySetEvent(boolean success) {
        this.success = success;
    }
}
