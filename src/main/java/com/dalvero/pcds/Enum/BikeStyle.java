/*
 * Bike categories; MainActivity compares stored drive-mode strings against these constant names.
 */
package com.dalvero.pcds.Enum;

public enum BikeStyle {
    动力类,
    载物类,
    里程类,
    精工类,
    时尚类,
    无类别;
}
