/*
 * Declares a preference-backed store for controller settings, switch states and fault flags; the
 * @Preferences annotation of the treasure library marks it for a SharedPreferences implementation,
 * and ControllerInfor__Treasure provides one. Each getter/setter pair is one stored entry, and
 * most numeric-looking settings are strings, so callers parse them themselves. A value stays until
 * a setter replaces it or clear() wipes everything.
 */
package com.dalvero.pcds.model;

import com.baoyz.treasure.Clear;
import com.baoyz.treasure.Preferences;

@Preferences
public interface ControllerInfor {
    //完成度
    int getFinish();
    /**
     * finish is the only int entry; ControllerInfor__Treasure returns 0 when it has never been
     * set.
     */
    void setFinish(int finish);

    String getBatteryType();

    void setBatteryType(String BatteryType);
    /**
     * Note the lower-case 't' in these names; this string entry is separate from the boolean
     * isTrolleyPowerOn and isTrolleyPowerBoost entries.
     */
    String gettrolleyPower();
    void settrolleyPower(String trolleyPower);

    String getId();
    void setId(String Id);

    String getCurrentRatio();

    void setCurrentRatio(String CurrentRatio);

    String getEabsStrength();

    void setEabsStrength(String EabsStrength);


    String getUphillAfterburnerStrength();

    void setUphillAfterburnerStrength(String UphillAfterburnerStrength);

    String getSteepSlowIntensity();

    void setSteepSlowIntensity(String SteepSlowIntensity);

    String getStartTime();

    void setStartTime(String startTime);


    String getLowSpeedRatio();

    void setLowSpeedRatio(String LowSpeedRatio);

    String getHighSpeedRatio();

    void setHighSpeedRatio(String HighSpeedRatio);

    String getOverspeedRatio();

    void setOverspeedRatio(String OverspeedRatio);


    String getChildlockDelayTime();

    void setChildlockDelayTime(String ChildlockDelayTime);

    String getCurrentVoltage();
    void setCurrentVoltage(String CurrentVoltage);

    boolean isSafetyChildLockEnabled();

    void setSafetyChildLockEnabled(boolean SafetyChildLockEnabled);

    boolean isIntelligentSteepSlowEnable();

    void setIntelligentSteepSlowEnable(boolean IntelligentSteepSlowEnable);
    boolean isDoubleSpeedEnable();
    void setDoubleSpeedEnable(boolean DoubleSpeedEnable);

    boolean isOverspeedEnabled();

    void setOverspeedEnabled(boolean OverspeedEnabled);


    boolean isAutomaticCruiseEnable();

    void setAutomaticCruiseEnable(boolean AutomaticCruiseEnable);

    boolean isSuperPowerSavingEnable();

    void setSuperPowerSavingEnable(boolean SuperPowerSavingEnable);
    boolean isTrolleyPowerBoost();

    void setTrolleyPowerBoost(boolean TrolleyPowerBoost);
    boolean isSafeChildLockOpen();

    void setSafeChildLockOpen(boolean SafeChildLockOpen);
    boolean isIntelligentSteepSlowOpen();

    void setIntelligentSteepSlowOpen(boolean IntelligentSteepSlowOpen);
    boolean isDoubleSpeed();

    void setDoubleSpeed(boolean DoubleSpeed);

    boolean isOverspeedOn();

    void setOverspeedOn(boolean OverspeedOn);


    boolean isAutomaticCruiseOn();

    void setAutomaticCruiseOn(boolean AutomaticCruiseOn);

    boolean isSuperEnergySavingOpen();

    void setSuperEnergySavingOpen(boolean SuperEnergySavingOpen);
    boolean isTrolleyPowerOn();

    void setTrolleyPowerOn(boolean TrolleyPower);
    String getControllerMode();

    void setControllerMode(String controllerMode);
    String getDriveMode();

    void setDriveMode(String DriveMode);

    String getVoltageMode();

    void setVoltageMode(String VoltageMode);

    /**
     * Fault and protection flags; each is independent and reads false in ControllerInfor__Treasure
     * until set.
     */
    boolean isControllerFailure();

    void setControllerFailure(boolean ControllerFailure);

    boolean isMotorPhaseLoss();

    void setMotorPhaseLoss(boolean MotorPhaseLoss);

    boolean isMotorHallFailure();

    void setMotorHallFailure(boolean MotorHallFailure);

    boolean isTurnFault();

    void setTurnFault(boolean TurnFault);

    boolean isUndervoltageProtection();

    void setUndervoltageProtection(boolean UndervoltageProtection);

    boolean isAntiCoasterProtection();

    void setAntiCoasterProtection(boolean AntiCoasterProtection);

    boolean isOvercurrentProtection();

    void setOvercurrentProtection(boolean OvercurrentProtection);

    boolean isStallProtection();

    void setStallProtection(boolean StallProtection);

    @Clear
    void clear();

}
