/*
 * The same four constants, in the same order, as ControllerModel, so names and ordinals line up.
 */
package com.dalvero.pcds.Enum;

/**
 * 控制器模式
 */

public enum Version {
    温和版,
    动力版,
    省电版,
    运动版;
}
