/*
 * Couples a public success flag with an info string, both set by the constructor.
 */
package com.dalvero.pcds.messagevent;

public class ReadStatusEvent {
    public boolean success;
    public String info;

    public ReadStatusEvent(boolean success, String info) {
        this.success = success;
        this.info = info;
    }
}
