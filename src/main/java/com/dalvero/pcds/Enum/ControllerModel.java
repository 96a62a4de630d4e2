/*
 * Four constants with no fields; their names are the only data.
 */
package com.dalvero.pcds.Enum;

/**
 * 控制器模式
 */

public enum ControllerModel {
    温和版,
    动力版,
    省电版,
    运动版;
}
