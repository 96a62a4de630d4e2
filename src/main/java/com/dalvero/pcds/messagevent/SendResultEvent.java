/*
 * Carries a success flag, detail text and a string-to-string map, with an optional TAG string; the
 * map is held by reference.
 */
package com.dalvero.pcds.messagevent;

import java.util.Map;

public class SendResultEvent {
    public boolean success;
    public String detail;
    public Map<String, String> map;
    public String TAG;

    /**
     * Leaves TAG at its default null; use the four-argument form to set it.
     */
    public SendResultEvent(boolean success, String detail, Map<String, String> map) {
        this.success = success;
        this.detail = detail;
        this.map = map;
    }

    public SendResultEvent(boolean success, String detail, Map<String, String> map, String TAG) {
        this.success = success;
        this.detail = detail;
        this.map = map;
        this.TAG = TAG;
    }
}
