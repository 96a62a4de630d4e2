/*
 * Turns controller settings into command packets and writes each to one characteristic of one
 * service through the BleManager it is given. The packets are built by the inherited Controller
 * helpers, with each int or float argument narrowed to a byte first. Every setter and both status
 * requests go through writeDevice. Writes are fire-and-forget: the outcome is only logged, and a
 * failure is passed to BleManager.handleException.
 */
package com.dalvero.pcds.ble.impl;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.dalvero.pcds.ble.Controller;
import com.dalvero.pcds.utils.LogUtil;

public class BleController extends Controller {

    String TAG = BleController.class.getSimpleName();
    public static final String UUID_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WRITE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String DEVICE_NAME = "MLT-BT05";
    public static long TIME_OUT = 15000;

    BleManager bleManager;

    public BleController(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    @Override
    public void GetStatus() {
        Log.i(TAG, "tb1 蓝牙控制方法:Looper.prepare()");
        Looper.prepare();
        Log.i(TAG, "tb1 蓝牙控制方法:writeDevice(bytesGetStatusInstruction)");
        writeDevice(bytesGetStatusInstruction);
    }
    public void GetStatus1() {
        writeDevice(bytesGetStatusInstruction);
    }
    @Override
    public void SetID(long id) {
        byte[] datapackage=super.CreateSetIDByte(id);
        writeDevice(datapackage);
    }

    public void setSafetyChildLock(boolean open, int delayTime)
    {
        // The cast keeps only the low 8 bits, so a delay of 300 is sent as 44.
        byte[] datapackage=super.CreateSafetyChildLock(open, (byte)delayTime);
        LogUtil.e("设置安全童锁",HexUtil.encodeHexStr(datapackage));
        writeDevice(datapackage);
    }
    public void setBoosterTrolley(boolean open, int cartTorque)
    {
        byte[] datapackage=super.createBoosterTrolley(open, (byte)cartTorque);
        writeDevice(datapackage);
    }
    public void setDoubleSpeed(boolean open, float LowSpeedRatio, float HighSpeedRatio){
        // A float-to-byte cast truncates toward zero through int first, so 69.5 is sent as 69.
        byte[] datapackage=super.CreateDoubleSpeed(open,(byte)LowSpeedRatio,(byte)HighSpeedRatio);
        writeDevice(datapackage);
    }
    public void setIntelligentAndSteep(boolean open, int UphillAfterburnerStrength, float SlowStrength){
        byte[] datapackage=super.CreateIntelligentAndSteep(open,(byte)(UphillAfterburnerStrength),(byte)SlowStrength);
        writeDevice(datapackage);
        Log.d("智能陡缓",HexUtil.encodeHexStr(datapackage));
    }
    public void setAutomaticCycle(boolean open, int time){
        byte[] datapackage=super.createAutomaticCycle(open,(byte)time);
        writeDevice(datapackage);
    }
    /**
     * Values from 128 to 255 become negative Java bytes but keep their bit pattern. For example,
     * 130 is held as -126, which is still 0x82 on the wire.
     */
    public void setCreatSuperSpeed(boolean open, int Ratio){
        byte[] datapackage=super.CreatSuperSpeed(open,(byte)Ratio);
        writeDevice(datapackage);
        Log.d("超速",HexUtil.encodeHexStr(datapackage));
    }
    public void setMildEdition(byte version,byte CurrentimitingRatio,byte EABS,byte StartUpTime){
        byte[] datapackage=super.createMildEdition(version,CurrentimitingRatio,EABS,StartUpTime);
        writeDevice(datapackage);
    }
    public void setDriveMode(byte version){
        byte[] datapackage=super.createDriveMode(version);
        writeDevice(datapackage);
    }
    public void setBatteryType(byte Voltage){
        byte[] datapackage=super.createBatteryType(Voltage);
        writeDevice(datapackage);
    }

    /**
     * Nothing is returned and nothing is retried, so callers cannot tell whether a write reached
     * the device. Any pacing between commands is left to the caller.
     */
    private void writeDevice(byte[] datapackage) {
        bleManager.writeDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, datapackage, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                Log.d(TAG, "write: " + String.valueOf(HexUtil.encodeHex(characteristic.getValue())));
            }

            @Override
            public void onFailure(BleException exception) {
                Log.e(TAG, "write: " + exception.toString());
                bleManager.handleException(exception);

            }
        });
    }
}
