/*
 * Bundles a success flag with a map of string keys to integer values, held by reference.
 */
package com.dalvero.pcds.messagevent;

import java.util.Map;

public class ModelSetEvent {
    public boolean success;
    public Map<String, Integer> data;

    public ModelSetEvent(boolean success, Map<String, Integer> data) {
        this.success = success;
        this.data = data;
    }
}
