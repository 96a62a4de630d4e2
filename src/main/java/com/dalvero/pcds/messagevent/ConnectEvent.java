/*
 * Pairs a success flag with a free-form connection info string, both public.
 */
package com.dalvero.pcds.messagevent;

public class ConnectEvent {
    public boolean success;
    public String connectInfo;

    public ConnectEvent(boolean success, String connectInfo) {
        this.success = success;
        this.connectInfo = connectInfo;
    }
}
