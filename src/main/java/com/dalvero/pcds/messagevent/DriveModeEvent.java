/*
 * Holds a lone public success flag passed to its constructor.
 */
package com.dalvero.pcds.messagevent;

public class DriveModeEvent {
    public boolean success;

    public DriveModeEvent(boolean success) {
        this.success = success;
    }
}
