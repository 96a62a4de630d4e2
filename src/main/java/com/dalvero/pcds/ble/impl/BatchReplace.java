package com.dalvero.pcds.ble.impl;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.ToByteUtils;

/**
 * Applies a target settings profile (newp) to a controller whose last-read state is oldp, writing
 * over BLE only the groups that differ, then re-reading status and repeating until nothing
 * differs.
 */
public class BatchReplace {
    private BleController bleController;
    private BleManager bleManager;
    private ControllerInfor oldp;
    private ControllerInfor newp;
    public void setBleController(BleController bleController){
        this.bleController=bleController;
    }
    public void setBleManager(BleManager bleManager){
        this.bleManager=bleManager;
    }
    public void setOldp(ControllerInfor oldp){
        this.oldp=oldp;
    }
    public void setNewp(ControllerInfor newp){
        this.newp=newp;
    }
    /**
     * Runs until oldp.getFinish() becomes 0. Each pass that writes something bumps the counter and
     * re-reads status; a pass with no writes, a counter above 10, or a pass that throws sets it
     * to 0 and ends the loop. Looper.prepare() throws if this thread already has a Looper, and
     * Looper.loop() never returns, so call this on a fresh worker thread.
     */
    public void preferencesReplace(){
        Looper.prepare();
        int isUpdate;
        while (oldp.getFinish()!=0){
            isUpdate=0;
            try{

                if(newp.gettrolleyPower()!=null)
                {
                    // Resent when the value string differs or when the on/off flag disagrees with
                    // value > 0. A value of "0" therefore turns the feature off.
                    if(!oldp.gettrolleyPower().equals(newp.gettrolleyPower())||(oldp.isTrolleyPowerOn()!=((Integer.parseInt(newp.gettrolleyPower()))>0)))
                    {
                        bleController.setBoosterTrolley(Integer.parseInt(newp.gettrolleyPower())>0, Integer.parseInt(newp.gettrolleyPower()));
                        // Each write is followed by a 300 ms pause so consecutive commands are
                        // spaced out on the link.
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                if(newp.getOverspeedRatio()!=null)
                {
                    if(!oldp.getOverspeedRatio().equals(newp.getOverspeedRatio())||(oldp.isOverspeedOn()!=((Integer.parseInt(newp.getOverspeedRatio()))>0)))
                    {
                        // The device gets the ratio offset by 100, e.g. "30" is sent as 130. The
                        // status callback subtracts the 100 again.
                        bleController.setCreatSuperSpeed(Integer.parseInt(newp.getOverspeedRatio())>0, Integer.parseInt(newp.getOverspeedRatio())+100);
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                if((newp.getLowSpeedRatio()!=null)&&(newp.getHighSpeedRatio()!=null))
                {
                    // Compared as floats so "1" and "1.0" count as equal. The group is also resent
                    // whenever double speed is reported off.
                    if((Float.parseFloat(oldp.getLowSpeedRatio())!=Float.parseFloat(newp.getLowSpeedRatio()))||(Float.parseFloat(oldp.getHighSpeedRatio())!=Float.parseFloat(newp.getHighSpeedRatio()))||(!oldp.isDoubleSpeed()))
                    {
                        // Low is scaled as 85-r*40 and high as r*20+80, as the function settings
                        // send them, e.g. low 0.4 gives 69 and high 1 gives 100. These are
                        // truncated to bytes in BleController.
                        bleController.setDoubleSpeed(true, 85-(Float.parseFloat(newp.getLowSpeedRatio())*40), (Float.parseFloat(newp.getHighSpeedRatio())*20)+80);
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                if(newp.getSteepSlowIntensity()!=null)
                {
                    if(!oldp.getSteepSlowIntensity().equals(newp.getSteepSlowIntensity())||(!oldp.isIntelligentSteepSlowOpen()))
                    {

                        // Intensity maps to 35 - i*20 truncated, as the function settings send it,
                        // e.g. "0.5" gives 25. Uphill strength is always sent as 0 here.
                        bleController.setIntelligentAndSteep(true, 0, (int) (35-Float.parseFloat(newp.getSteepSlowIntensity())*20));
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                // Only a change of the open flag triggers a write. A changed delay alone is not
                // sent.
                if(newp.isSafeChildLockOpen()!= oldp.isSafeChildLockOpen())
                {
                    if(newp.isSafeChildLockOpen()){
                        if (newp.getChildlockDelayTime()!=null){
                            // The delay is sent in whole seconds, as stored. Opening is skipped
                            // when newp has no delay.
                            bleController.setSafetyChildLock(true,Integer.parseInt(newp.getChildlockDelayTime()));
                            Thread.sleep(300);
                            isUpdate++;
                        }
                    }
                    else
                    {
                        bleController.setSafetyChildLock(false,Integer.parseInt(oldp.getChildlockDelayTime()));
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                if(newp.getDriveMode()!=null){
                    if(!oldp.getDriveMode().equals(newp.getDriveMode()))
                    {
                        // A mode name outside these five leaves newMode null, and auto-unboxing
                        // into setDriveMode(byte) then throws a NullPointerException. The catch
                        // below then ends the run.
                        Byte newMode=null;
                        switch (newp.getDriveMode())
                        {
                            case "动力类":
                                newMode=(byte)0x01;
                                break;
                            case "载物类":
                                newMode=(byte)0x02;
                                break;
                            case "里程类":
                                newMode=(byte)0x03;
                                break;
                            case "精工类":
                                newMode=(byte)0x04;
                                break;
                            case "时尚类":
                                newMode=(byte)0x05;
                                break;
                        }
                        bleController.setDriveMode(newMode);
                        Thread.sleep(300);
                        isUpdate++;
                    }
                }
                if(newp.getControllerMode()!=null)
                {
                    // Any of the four fields differing resends all four together in one command.
                    // The start time is compared as floats, like the speed ratios, since its
                    // decoded form may carry float noise, e.g. "1.5000000000000002".
                    if(!oldp.getControllerMode().equals(newp.getControllerMode())||(!oldp.getCurrentRatio().equals(newp.getCurrentRatio()))||(!oldp.getEabsStrength().equals(newp.getEabsStrength()))||(Float.parseFloat(oldp.getStartTime())!=Float.parseFloat(newp.getStartTime())))
                    {
                        Byte con=null;
                        if (newp.getControllerMode().equals("温和版"))
                            con=(byte)0x01;
                        else if(newp.getControllerMode().equals("动力版"))
                            con=(byte)0x02;
                        else if(newp.getControllerMode().equals("省电版"))
                            con=(byte)0x03;
                        else if(newp.getControllerMode().equals("运动版"))
                            con=(byte)0x04;
                        // An unknown mode name leaves con null and fails on unboxing, like the
                        // drive mode above. The start time is sent in tenths of a second, as the
                        // mode screens send it, so "0.5" is sent as 5.
                        bleController.setMildEdition(con,
                                (byte)Integer.parseInt(newp.getCurrentRatio()),
                                (byte)Integer.parseInt(newp.getEabsStrength()),
                                (byte)Math.round(Float.parseFloat(newp.getStartTime())*10));
                        Thread.sleep(300);
                        isUpdate++;

                    }
                }

                if(isUpdate!=0){
                    // Caps retries: after a writing pass with a counter already above 10, it gives
                    // up without re-reading.
                    if(oldp.getFinish()>10){
                        oldp.setFinish(0);
                        break;
                    }

                    // re-read the controller state so the next pass compares against it
                    oldp.setFinish(oldp.getFinish()+1);
                    // The notify subscription comes before the status request, so a quick reply
                    // is not missed, and the 1 s sleep gives the callback time to update oldp
                    // before the next comparison.
                    bleManager.notifyDevice(BleController.UUID_SERVICE,BleController.UUID_WRITE,readBleCharacterCallback);
                    bleController.GetStatus1();
                    Thread.sleep(1000);
                }
                else{
                    oldp.setFinish(0);
                }

            }
            catch (Exception e)
            {
                // A pass that fails would fail the same way again, so the run ends here.
                oldp.setFinish(0);
            }
        }
        Looper.loop();
    }

    /*复位动力类*/
    public void resetDongli(BleController bleController, Context context, ControllerInfor oldp){

        // Loads the stored profile under key "a3" and overrides selected fields. The other fields
        // keep their stored values and are applied too.
        ControllerInfor controllerinfor1 = Treasure.get(context, ControllerInfor.class, "a3");
        controllerinfor1.setControllerMode("动力版");
        controllerinfor1.setCurrentRatio("100");
        controllerinfor1.setEabsStrength("50");
        controllerinfor1.setStartTime("0.5");
        controllerinfor1.setSafeChildLockOpen(false);
        this.oldp=oldp;
        newp=controllerinfor1;
        // Blocks the caller, because preferencesReplace ends in Looper.loop().
        preferencesReplace();
    }
    /*复位时尚类*/
    public void resetShiShang(BleController bleController, Context context, ControllerInfor oldp){

        ControllerInfor controllerinfor1 = Treasure.get(context, ControllerInfor.class, "a4");
        controllerinfor1.settrolleyPower("70");
        controllerinfor1.setLowSpeedRatio("0.6");
        controllerinfor1.setHighSpeedRatio("1");
        controllerinfor1.setOverspeedRatio("0");
        controllerinfor1.setSteepSlowIntensity("25");
        controllerinfor1.setChildlockDelayTime("0");
        controllerinfor1.setSafeChildLockOpen(true);

        controllerinfor1.setControllerMode("温和版");
        controllerinfor1.setCurrentRatio("100");
        controllerinfor1.setEabsStrength("25");
        controllerinfor1.setStartTime("1.5");
        this.oldp=oldp;
        newp=controllerinfor1;
        preferencesReplace();
    }
    /*复位精工类*/
    public void resetJingGong(BleController bleController, Context context, ControllerInfor oldp){

        ControllerInfor controllerinfor1 = Treasure.get(context, ControllerInfor.class, "a5");
        controllerinfor1.settrolleyPower("70");
        controllerinfor1.setLowSpeedRatio("0.6");
        controllerinfor1.setHighSpeedRatio("1");
        controllerinfor1.setOverspeedRatio("10");
        controllerinfor1.setSafeChildLockOpen(false);

        controllerinfor1.setControllerMode("运动版");
        controllerinfor1.setCurrentRatio("100");
        controllerinfor1.setEabsStrength("75");
        controllerinfor1.setStartTime("0.5");
        this.oldp=oldp;
        newp=controllerinfor1;
        preferencesReplace();
    }
    /*复位载物类*/
    public void resetZaiWu(BleController bleController, Context context, ControllerInfor oldp){

        ControllerInfor controllerinfor1 = Treasure.get(context, ControllerInfor.class, "a6");
        controllerinfor1.settrolleyPower("70");
        controllerinfor1.setLowSpeedRatio("0.6");
        controllerinfor1.setHighSpeedRatio("1");
        controllerinfor1.setOverspeedRatio("30");
        controllerinfor1.setSafeChildLockOpen(false);

        controllerinfor1.setControllerMode("动力版");
        controllerinfor1.setCurrentRatio("100");
        controllerinfor1.setEabsStrength("50");
        controllerinfor1.setStartTime("0.5");
        this.oldp=oldp;
        newp=controllerinfor1;
        preferencesReplace();
    }
    /*复位里程类*/
    public void resetLiCheng(BleController bleController, Context context, ControllerInfor oldp){

        ControllerInfor controllerinfor1 = Treasure.get(context, ControllerInfor.class, "a7");
        controllerinfor1.settrolleyPower("70");
        controllerinfor1.setLowSpeedRatio("0.6");
        controllerinfor1.setHighSpeedRatio("1");
        controllerinfor1.setOverspeedRatio("5");
        controllerinfor1.setSafeChildLockOpen(false);

        controllerinfor1.setControllerMode("省电版");
        controllerinfor1.setCurrentRatio("90");
        controllerinfor1.setEabsStrength("100");
        controllerinfor1.setStartTime("1.0");
        this.oldp=oldp;
        newp=controllerinfor1;
        preferencesReplace();
    }
    /**
     * Parses a status frame starting with 0x4B into oldp, using fixed byte offsets. Each byte is
     * masked with 0xff so it reads as 0..255.
     */
    private BleCharacterCallback readBleCharacterCallback = new BleCharacterCallback() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            byte[] buffer = CByte.PopData(characteristic.getValue());
            if (buffer != null) {
                if(buffer[0] == 0x4B) {
                    Log.d("popdata",HexUtil.encodeHexStr(buffer));
                    oldp.setCurrentRatio(String.valueOf(buffer[12]&0xff));
                    oldp.setEabsStrength(String.valueOf(buffer[13]&0xff));
                    // Byte 14 feeds both uphill strength (x0.4) and trolley power (raw, set
                    // below).
                    oldp.setUphillAfterburnerStrength(String.valueOf((int)((buffer[14]&0xff)*0.4)));
                    // Decoded as at connection, so the values compare with the backup: raw 25
                    // gives "0.5".
                    oldp.setSteepSlowIntensity(String.valueOf(Math.round((1.0F-((buffer[15]&0xff)-15)/20.0F)*100.0F)/100.0));
                    oldp.setStartTime(String.valueOf((buffer[16]&0xff)*0.1));
                    // These invert the write scaling, e.g. raw 69 gives 0.4 and raw 100 gives 1.0.
                    oldp.setLowSpeedRatio(String.valueOf(Math.round((1.0F-((buffer[17]&0xff)-45)/40.0F)*100.0F)/100.0));
                    oldp.setHighSpeedRatio(String.valueOf(Math.round(((buffer[18]&0xff)-80)/20.0F*100.0F)/100.0));
                    oldp.setOverspeedRatio(String.valueOf((buffer[19]&0xff)-100));
                    oldp.setChildlockDelayTime(String.valueOf(buffer[20]&0xff));
                    oldp.settrolleyPower(String.valueOf(buffer[14]&0xff));
                    // Byte 30 holds the "enabled" flags and byte 31 the "open/on" flags, indexed
                    // by bit position.
                    boolean[] onarray=ToByteUtils.getBooleanArray(buffer[30]);
                    oldp.setSafetyChildLockEnabled(onarray[0]);
                    oldp.setIntelligentSteepSlowEnable(onarray[1]);
                    oldp.setDoubleSpeedEnable(onarray[2]);
                    oldp.setOverspeedEnabled(onarray[3]);
                    oldp.setAutomaticCruiseEnable(onarray[4]);
                    oldp.setSuperPowerSavingEnable(onarray[5]);
                    oldp.setTrolleyPowerBoost(onarray[6]);
                    onarray=ToByteUtils.getBooleanArray(buffer[31]);
                    oldp.setSafeChildLockOpen(onarray[0]);
                    oldp.setIntelligentSteepSlowOpen(onarray[1]);
                    oldp.setDoubleSpeed(onarray[2]);
                    oldp.setOverspeedOn(onarray[3]);
                    oldp.setAutomaticCruiseOn(onarray[4]);
                    oldp.setSuperEnergySavingOpen(onarray[5]);
                    oldp.setTrolleyPowerOn(onarray[6]);}
            }
        }


        @Override
        public void onFailure(BleException exception) {

        }
    };
}
