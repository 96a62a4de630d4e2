/*
 * Robolectric tests of connecting to the controller: the normal path, a controller out of reach
 * followed by reconnect, Bluetooth switched off, and denied permissions. Each test sets
 * EbikeController registers or Robolectric shadows and launches SettingsActivity through Phone. It
 * then checks the frames the controller received, the page shown and the ControllerInfor that
 * Treasure stored. Finding next_btn is the sign used throughout that connecting finished and the
 * bike category page is up.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.model.ControllerInfor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.EbikeController;

/** Job 3: permissions, Bluetooth on, the service started and bound, the status read and stored. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void connectsReadsAndStoresTheStatusThenAsksForTheBikeCategory() {
        EbikeController c = phone.controller;
        // Registers set before launch become the status the app reads; the asserts below trace
        // them one by one.
        c.set(EbikeController.CONTROLLER_MODE, 2);
        c.set(EbikeController.DRIVE_MODE, 3);
        c.set(EbikeController.VOLTAGE_MODE, 2);
        // 0x81 sets bits 0 and 7, which the asserts below read as controller failure and stall
        // protection.
        c.set(EbikeController.FAULTS, 0x81);
        c.set(EbikeController.SUPPORTED, 0x5F);
        // 0x09 sets bits 0 and 3, which the asserts read as child lock open and overspeed on; the
        // other switches read as off.
        c.set(EbikeController.ON, 0x09);
        c.set(EbikeController.TROLLEY, 100);
        c.set(EbikeController.STEEP, 35);
        c.set(EbikeController.LOW_SPEED, 85);
        c.set(EbikeController.HIGH_SPEED, 90);
        // The stored overspeed ratio is the raw value minus 100, so 130 gives "30".
        c.set(EbikeController.OVERSPEED, 130);
        // 640 is written high byte first as 2 and 128; the status stores it as "64".
        c.set(EbikeController.VOLTAGE, 640 >> 8);
        c.set(EbikeController.VOLTAGE + 1, 640 & 0xff);
        c.set(EbikeController.BATTERY_TYPE, 2);

        SettingsActivity activity = phone.launch(true);

        // Command byte 0x70 at index 2 of the first frame is the status read sent on connect.
        assertEquals(0x70, c.received.get(0)[2]);
        assertNotNull(activity.findViewById(R.id.next_btn));
        ControllerInfor info = Treasure.get(activity, ControllerInfor.class);
        // The id is compared as the decimal string of the long 0x0102030405060708, not as hex.
        assertEquals(String.valueOf(0x0102030405060708L), info.getId());
        assertEquals("100", info.getCurrentRatio());
        assertEquals("50", info.getEabsStrength());
        assertEquals("40", info.getUphillAfterburnerStrength());
        assertEquals("100", info.gettrolleyPower());
        assertEquals("0.0", info.getSteepSlowIntensity());
        assertEquals("0.5", info.getStartTime());
        assertEquals("0.0", info.getLowSpeedRatio());
        assertEquals("0.5", info.getHighSpeedRatio());
        assertEquals("30", info.getOverspeedRatio());
        assertEquals("5", info.getChildlockDelayTime());
        assertEquals("64", info.getCurrentVoltage());
        assertEquals("2", info.getBatteryType());
        // Feature flags come from SUPPORTED 0x5F, and the switch states from ON 0x09.
        assertTrue(info.isSafetyChildLockEnabled() && info.isTrolleyPowerBoost() && info.isAutomaticCruiseEnable());
        assertFalse(info.isSuperPowerSavingEnable());
        assertTrue(info.isSafeChildLockOpen() && info.isOverspeedOn());
        assertFalse(info.isIntelligentSteepSlowOpen() || info.isTrolleyPowerOn() || info.isDoubleSpeed());
        assertEquals("动力版", info.getControllerMode());
        assertEquals("里程类", info.getDriveMode());
        assertEquals("60v72v通配车款", info.getVoltageMode());
        assertTrue(info.isControllerFailure() && info.isStallProtection());
        assertFalse(info.isMotorPhaseLoss() || info.isOvercurrentProtection());
        // The same status is also stored under the key "2", as its trolley power and high speed
        // ratio show.
        ControllerInfor backup = Treasure.get(activity, ControllerInfor.class, "2");
        assertEquals("100", backup.gettrolleyPower());
        assertEquals("0.5", backup.getHighSpeedRatio());
    }

    @Test
    public void controllerOutOfReachShowsTheFailureAndReconnectRetries() {
        // With nothing in reach, the connection attempt cannot succeed.
        EbikeController.setInReach(null);
        SettingsActivity activity = phone.launch(true);
        // Advances time by 15 seconds so the attempt gives up and the failure text shows.
        phone.later(Duration.ofSeconds(15));
        TextView connecting = (TextView) activity.findViewById(R.id.connecting);
        assertEquals(activity.getString(R.string.bluetooth_connect_failed), connecting.getText().toString());
        View reconnect = activity.findViewById(R.id.id_reconnect);
        assertEquals(View.VISIBLE, reconnect.getVisibility());

        // The controller is put back in reach before the click, so the retry succeeds.
        EbikeController.setInReach(phone.controller);
        phone.click(activity.getWindow().getDecorView(), R.id.id_reconnect);
        assertNotNull(activity.findViewById(R.id.next_btn));
    }

    @Test
    public void bluetoothOffIsTurnedOnThroughTheEnableRequest() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SettingsActivity activity = phone.launch(true);
        // With Bluetooth off, the activity asks for it through ACTION_REQUEST_ENABLE for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // The adapter is enabled before the result arrives, matching the state the user's approval
        // would leave.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // idle() runs the work queued by the result before the check.
        phone.idle();
        assertNotNull(activity.findViewById(R.id.next_btn));
    }

    @Test
    public void deniedPermissionsGiveTheSettingsDialogAndTheStorageToast() {
        // With launch(false), the asserts expect the settings dialog, the storage toast and no
        // frame sent.
        SettingsActivity activity = phone.launch(false);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.storge_permissions_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.controller.received.isEmpty());
    }

    @Test
    public void locationGrantedInTheSettingsScreenConnects() {
        SettingsActivity activity = phone.launch(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Location is granted before RESULT_OK is delivered, so the connection can go ahead.
        shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        phone.idle();
        assertNotNull(activity.findViewById(R.id.next_btn));
    }

    @Test
    public void locationDeniedOnceExplainsWhyInAToast() {
        // With the rationale flag set, the app explains the denial in a toast and still sends
        // nothing.
        shadowOf(phone.app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        SettingsActivity activity = phone.launch(false);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.location_deny)));
        assertTrue(phone.controller.received.isEmpty());
    }
}
