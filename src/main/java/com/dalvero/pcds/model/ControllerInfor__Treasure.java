/*
 * Stores every ControllerInfor value in one Android SharedPreferences file chosen by the
 * constructor and held in mPreferences. Each getter reads a fixed lower-case key with a default: 0
 * for finish, null for strings and false for booleans. Each setter opens its own editor, writes
 * one key and calls apply(), so the new value is visible in memory at once while the disk write
 * happens later. clear() wipes the whole file. Nothing is cached here, and within a process
 * getSharedPreferences returns one shared instance per file name, so separate objects on the same
 * name see each other's writes.
 */
package com.dalvero.pcds.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class ControllerInfor__Treasure implements ControllerInfor {
    private Converter.Factory mConverterFactory;
    /**
     * Backing store for all accessors; its file name, fixed in the constructor, decides which
     * saved set of values this instance reads and writes.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences mConfigPreferences;

    /**
     * Opens the file "controllerinfor" in MODE_PRIVATE, so it is private to this app; every
     * instance built this way shares the same entries.
     */
    public ControllerInfor__Treasure(Context context, Converter.Factory converterFactory) {
        mPreferences = context.getSharedPreferences("controllerinfor", Context.MODE_PRIVATE);
        mConverterFactory = converterFactory;
    }

    /**
     * Appends "_" and the key to the file name, so key "A1" gives "controllerinfor_A1". That is a
     * store separate from the default one, with its own values and its own clear(). Java string
     * concatenation turns a null key into "controllerinfor_null" rather than failing.
     */
    public ControllerInfor__Treasure(Context context, Converter.Factory converterFactory, String key) {
        mConverterFactory = converterFactory;
        mPreferences = context.getSharedPreferences("controllerinfor" + "_" + key, Context.MODE_PRIVATE);
    }

    @Override
    public int getFinish() {
        // Returns 0 when finish was never written, so an unset value and an explicit 0 look the
        // same.
        return mPreferences.getInt("finish", 0);
    }

    @Override
    public void setFinish(int finish) {
            // Every setter starts a fresh editor and calls apply(). Memory updates at once and the
            // disk write runs asynchronously, and nothing is returned to report whether that write
            // succeeded.
            mPreferences.edit().putInt("finish", finish).apply();
    }

    @Override
    public String getBatteryType() {
        // A key never written reads as null, so callers must check before parsing or comparing the
        // text.
        return mPreferences.getString("batterytype", null);
    }

    @Override
    public void setBatteryType(String BatteryType) {
        // SharedPreferences treats putString with null as removing the key, so setting null makes
        // the getter return null again.
        mPreferences.edit().putString("batterytype", BatteryType).apply();
    }

    @Override
    public String gettrolleyPower() {
        // The string key "trolleypower" is distinct from the boolean keys "trolleypoweron" and
        // "trolleypowerboost". SharedPreferences throws ClassCastException when a key holding one
        // type is read as another, so each key must keep a single type.
        return mPreferences.getString("trolleypower", null);
    }

    @Override
    public void settrolleyPower(String trolleyPower) {
        mPreferences.edit().putString("trolleypower", trolleyPower).apply();
    }

    @Override
    public String getId() {
        return mPreferences.getString("id", null);
    }

    @Override
    public void setId(String Id) {
        // Stored like any other string; nothing here ties it to the file key passed to the
        // three-argument constructor.
        mPreferences.edit().putString("id", Id).apply();
    }

    @Override
    public String getCurrentRatio() {
        return mPreferences.getString("currentratio", null);
    }

    @Override
    public void setCurrentRatio(String CurrentRatio) {
        // Ratios, strengths, times and voltage are kept as the exact text given. No range or
        // format check happens here, so "abc" is stored and returned unchanged, and parsing is
        // left to callers.
        mPreferences.edit().putString("currentratio", CurrentRatio).apply();
    }

    @Override
    public String getEabsStrength() {
        return mPreferences.getString("eabsstrength", null);
    }

    @Override
    public void setEabsStrength(String EabsStrength) {
        mPreferences.edit().putString("eabsstrength", EabsStrength).apply();
    }

    @Override
    public String getUphillAfterburnerStrength() {
        return mPreferences.getString("uphillafterburnerstrength", null);
    }

    @Override
    public void setUphillAfterburnerStrength(String UphillAfterburnerStrength) {
        mPreferences.edit().putString("uphillafterburnerstrength", UphillAfterburnerStrength).apply();
    }

    @Override
    public String getSteepSlowIntensity() {
        return mPreferences.getString("steepslowintensity", null);
    }

    @Override
    public void setSteepSlowIntensity(String SteepSlowIntensity) {
        mPreferences.edit().putString("steepslowintensity", SteepSlowIntensity).apply();
    }

    @Override
    public String getStartTime() {
        return mPreferences.getString("starttime", null);
    }

    @Override
    public void setStartTime(String startTime) {
        mPreferences.edit().putString("starttime", startTime).apply();
    }

    @Override
    public String getLowSpeedRatio() {
        return mPreferences.getString("lowspeedratio", null);
    }

    @Override
    public void setLowSpeedRatio(String LowSpeedRatio) {
        mPreferences.edit().putString("lowspeedratio", LowSpeedRatio).apply();
    }

    @Override
    public String getHighSpeedRatio() {
        return mPreferences.getString("highspeedratio", null);
    }

    @Override
    public void setHighSpeedRatio(String HighSpeedRatio) {
        mPreferences.edit().putString("highspeedratio", HighSpeedRatio).apply();
    }

    @Override
    public String getOverspeedRatio() {
        return mPreferences.getString("overspeedratio", null);
    }

    @Override
    public void setOverspeedRatio(String OverspeedRatio) {
        mPreferences.edit().putString("overspeedratio", OverspeedRatio).apply();
    }

    @Override
    public String getChildlockDelayTime() {
        return mPreferences.getString("childlockdelaytime", null);
    }

    @Override
    public void setChildlockDelayTime(String ChildlockDelayTime) {
        mPreferences.edit().putString("childlockdelaytime", ChildlockDelayTime).apply();
    }

    @Override
    public String getCurrentVoltage() {
        // Read through the same path as the settings above; a new file, or one after clear(),
        // returns null here until a value is written.
        return mPreferences.getString("currentvoltage", null);
    }

    @Override
    public void setCurrentVoltage(String CurrentVoltage) {
        mPreferences.edit().putString("currentvoltage", CurrentVoltage).apply();
    }

    @Override
    public boolean isSafetyChildLockEnabled() {
        // Booleans read false until written, so a flag never set and one explicitly set to false
        // cannot be told apart.
        return mPreferences.getBoolean("safetychildlockenabled", false);
    }

    @Override
    public void setSafetyChildLockEnabled(boolean SafetyChildLockEnabled) {
        mPreferences.edit().putBoolean("safetychildlockenabled", SafetyChildLockEnabled).apply();
    }

    @Override
    public boolean isIntelligentSteepSlowEnable() {
        return mPreferences.getBoolean("intelligentsteepslowenable", false);
    }

    @Override
    public void setIntelligentSteepSlowEnable(boolean IntelligentSteepSlowEnable) {
        mPreferences.edit().putBoolean("intelligentsteepslowenable", IntelligentSteepSlowEnable).apply();
    }

    @Override
    public boolean isDoubleSpeedEnable() {
        return mPreferences.getBoolean("doublespeedenable", false);
    }

    @Override
    public void setDoubleSpeedEnable(boolean DoubleSpeedEnable) {
        mPreferences.edit().putBoolean("doublespeedenable", DoubleSpeedEnable).apply();
    }

    @Override
    public boolean isOverspeedEnabled() {
        return mPreferences.getBoolean("overspeedenabled", false);
    }

    @Override
    public void setOverspeedEnabled(boolean OverspeedEnabled) {
        mPreferences.edit().putBoolean("overspeedenabled", OverspeedEnabled).apply();
    }

    @Override
    public boolean isAutomaticCruiseEnable() {
        return mPreferences.getBoolean("automaticcruiseenable", false);
    }

    @Override
    public void setAutomaticCruiseEnable(boolean AutomaticCruiseEnable) {
        mPreferences.edit().putBoolean("automaticcruiseenable", AutomaticCruiseEnable).apply();
    }

    @Override
    public boolean isSuperPowerSavingEnable() {
        return mPreferences.getBoolean("superpowersavingenable", false);
    }

    @Override
    public void setSuperPowerSavingEnable(boolean SuperPowerSavingEnable) {
        mPreferences.edit().putBoolean("superpowersavingenable", SuperPowerSavingEnable).apply();
    }

    @Override
    public boolean isTrolleyPowerBoost() {
        return mPreferences.getBoolean("trolleypowerboost", false);
    }

    @Override
    public void setTrolleyPowerBoost(boolean TrolleyPowerBoost) {
        mPreferences.edit().putBoolean("trolleypowerboost", TrolleyPowerBoost).apply();
    }

    @Override
    public boolean isSafeChildLockOpen() {
        return mPreferences.getBoolean("safechildlockopen", false);
    }

    @Override
    public void setSafeChildLockOpen(boolean SafeChildLockOpen) {
        mPreferences.edit().putBoolean("safechildlockopen", SafeChildLockOpen).apply();
    }

    @Override
    public boolean isIntelligentSteepSlowOpen() {
        return mPreferences.getBoolean("intelligentsteepslowopen", false);
    }

    @Override
    public void setIntelligentSteepSlowOpen(boolean IntelligentSteepSlowOpen) {
        mPreferences.edit().putBoolean("intelligentsteepslowopen", IntelligentSteepSlowOpen).apply();
    }

    @Override
    public boolean isDoubleSpeed() {
        return mPreferences.getBoolean("doublespeed", false);
    }

    @Override
    public void setDoubleSpeed(boolean DoubleSpeed) {
        mPreferences.edit().putBoolean("doublespeed", DoubleSpeed).apply();
    }

    @Override
    public boolean isOverspeedOn() {
        return mPreferences.getBoolean("overspeedon", false);
    }

    @Override
    public void setOverspeedOn(boolean OverspeedOn) {
        mPreferences.edit().putBoolean("overspeedon", OverspeedOn).apply();
    }

    @Override
    public boolean isAutomaticCruiseOn() {
        return mPreferences.getBoolean("automaticcruiseon", false);
    }

    @Override
    public void setAutomaticCruiseOn(boolean AutomaticCruiseOn) {
        mPreferences.edit().putBoolean("automaticcruiseon", AutomaticCruiseOn).apply();
    }

    @Override
    public boolean isSuperEnergySavingOpen() {
        return mPreferences.getBoolean("superenergysavingopen", false);
    }

    @Override
    public void setSuperEnergySavingOpen(boolean SuperEnergySavingOpen) {
        mPreferences.edit().putBoolean("superenergysavingopen", SuperEnergySavingOpen).apply();
    }

    @Override
    public boolean isTrolleyPowerOn() {
        return mPreferences.getBoolean("trolleypoweron", false);
    }

    @Override
    public void setTrolleyPowerOn(boolean TrolleyPower) {
        // The parameter TrolleyPower is written under key "trolleypoweron", the same key
        // isTrolleyPowerOn reads, not under the string key "trolleypower".
        mPreferences.edit().putBoolean("trolleypoweron", TrolleyPower).apply();
    }

    @Override
    public String getControllerMode() {

        // Controller, drive and voltage modes are free text; a read before any write returns null.
        return mPreferences.getString("controllermode", null);
    }

    @Override
    public void setControllerMode(String controllerMode) {
        mPreferences.edit().putString("controllermode", controllerMode).apply();

    }

    @Override
    public String getDriveMode() {
        return mPreferences.getString("drivemode", null);
    }

    @Override
    public void setDriveMode(String DriveMode) {
        mPreferences.edit().putString("drivemode", DriveMode).apply();
    }

    @Override
    public String getVoltageMode() {
        return mPreferences.getString("voltagemode", null);
    }

    @Override
    public void setVoltageMode(String VoltageMode) {
        mPreferences.edit().putString("voltagemode", VoltageMode).apply();
    }

    @Override
    public boolean isControllerFailure() {
        // Fault and protection flags begin here. Each is its own key written by its own edit, so
        // setting several is a series of separate changes, not one atomic update.
        return mPreferences.getBoolean("controllerfailure", false);
    }

    @Override
    public void setControllerFailure(boolean ControllerFailure) {
        mPreferences.edit().putBoolean("controllerfailure", ControllerFailure).apply();
    }

    @Override
    public boolean isMotorPhaseLoss() {
        return mPreferences.getBoolean("motorphaseloss", false);
    }

    @Override
    public void setMotorPhaseLoss(boolean MotorPhaseLoss) {
        mPreferences.edit().putBoolean("motorphaseloss", MotorPhaseLoss).apply();
    }

    @Override
    public boolean isMotorHallFailure() {
        return mPreferences.getBoolean("motorhallfailure", false);
    }

    @Override
    public void setMotorHallFailure(boolean MotorHallFailure) {
        mPreferences.edit().putBoolean("motorhallfailure", MotorHallFailure).apply();
    }

    @Override
    public boolean isTurnFault() {
        return mPreferences.getBoolean("turnfault", false);
    }

    @Override
    public void setTurnFault(boolean TurnFault) {
        mPreferences.edit().putBoolean("turnfault", TurnFault).apply();
    }

    @Override
    public boolean isUndervoltageProtection() {
        return mPreferences.getBoolean("undervoltageprotection", false);
    }

    @Override
    public void setUndervoltageProtection(boolean UndervoltageProtection) {
        mPreferences.edit().putBoolean("undervoltageprotection", UndervoltageProtection).apply();
    }

    @Override
    public boolean isAntiCoasterProtection() {
        return mPreferences.getBoolean("anticoasterprotection", false);
    }

    @Override
    public void setAntiCoasterProtection(boolean AntiCoasterProtection) {
        mPreferences.edit().putBoolean("anticoasterprotection", AntiCoasterProtection).apply();
    }

    @Override
    public boolean isOvercurrentProtection() {
        return mPreferences.getBoolean("overcurrentprotection", false);
    }

    @Override
    public void setOvercurrentProtection(boolean OvercurrentProtection) {
        mPreferences.edit().putBoolean("overcurrentprotection", OvercurrentProtection).apply();
    }

    @Override
    public boolean isStallProtection() {
        // Last flag before clear(); like the others, it reads false after clear() or on a new
        // file.
        return mPreferences.getBoolean("stallprotection", false);
    }

    @Override
    public void setStallProtection(boolean StallProtection) {
        mPreferences.edit().putBoolean("stallprotection", StallProtection).apply();
    }


    @Override
    public void clear() {
        // Removes every key in this instance's file in a single apply(), after which each getter
        // returns its default of 0, null or false. Files opened with other keys, or the default
        // file, keep their values.
        mPreferences.edit().clear().apply();
    }
}
