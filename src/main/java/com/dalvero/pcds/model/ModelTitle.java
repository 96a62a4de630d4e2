/*
 * Wraps one mutable boolean, isModel, which the constructor sets and setModel changes.
 */
package com.dalvero.pcds.model;

public class ModelTitle {
    private boolean isModel = false;

    public ModelTitle(boolean isModel) {
        this.isModel = isModel;
    }

    public boolean isModel() {
        return isModel;
    }

    public void setModel(boolean model) {
        isModel = model;
    }
}
