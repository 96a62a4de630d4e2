/*
 * Robolectric tests of the function settings page, opened through Phone.toMain(). Switches and row
 * dialogs write frames to EbikeController; once answered, the detail text and the ControllerInfor
 * stored by Treasure change. Failures leave a switch as it was, unsupported features are masked,
 * re-setting writes the drive mode and reads the status again, and restoring writes what differs
 * and reads again. The helpers open the page, read stored values and list the command bytes sent
 * since a given index, so each test compares only the frames its own clicks caused.
 */
package com.dalvero.pcds;

import static com.dalvero.pcds.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.customer.BubbleSeekBar;
import com.dalvero.pcds.model.ControllerInfor;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.EbikeController;

/** Jobs 7, 8 and 9: function settings, re-setting and restoring the last settings. */
@RunWith(RobolectricTestRunner.class)
public class FunctionSettingsTest {
    private final Phone phone = new Phone();
    /**
     * The same object as phone.controller, kept under a shorter name.
     */
    private final EbikeController controller = phone.controller;
    private MainActivity main;
    private View screen;

    @After
    public void close() {
        phone.close();
    }

    /**
     * Must run before screen, main or stored() are used.
     */
    private void open() throws Exception {
        main = phone.toMain();
        screen = main.getWindow().getDecorView();
    }

    private ControllerInfor stored() {
        return Treasure.get(main, ControllerInfor.class);
    }

    /**
     * frame[2] is the command byte. Because it is cast from byte, a command of 0x80 or more would
     * show as negative.
     */
    private List<Integer> commandsSince(int from) {
        List<Integer> commands = new ArrayList<>();
        for (byte[] frame : controller.received.subList(from, controller.received.size())) {
            commands.add((int) frame[2]);
        }
        return commands;
    }

    /**
     * Opens the trolley power row's dialog, sets its seek bar directly and confirms.
     */
    private void setTrolleyPowerInItsDialog(int percent) {
        phone.click(screen, R.id.id_trolleyPower);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((BubbleSeekBar) dialog.findViewById(R.id.delay_power2_setting)).setProgress(percent);
        phone.click(dialog, R.id.positiveButton);
    }

    @Test
    public void aSwitchWritesItsFrameAndOnTheAckTheDetailAndStoredValueChange() throws Exception {
        open();
        phone.click(screen, R.id.id_switchButton3);
        // The first click turns overspeed off: the controller's ON bit clears, the detail reads
        // Off and the stored flag follows.
        assertFalse(controller.bit(EbikeController.ON, EbikeController.OVERSPEED_ON));
        assertEquals("Off", text(screen, R.id.id_detail3));
        assertFalse(stored().isOverspeedOn());

        // OVERSPEED is zeroed first, so the 110 below must come from the switch's own write; 110 −
        // 100 gives the 10% shown.
        controller.set(EbikeController.OVERSPEED, 0);
        phone.click(screen, R.id.id_switchButton3);
        assertTrue(controller.bit(EbikeController.ON, EbikeController.OVERSPEED_ON));
        assertEquals(110, controller.get(EbikeController.OVERSPEED));
        assertEquals("Overspeed ratio: 10%", text(screen, R.id.id_detail3));
        assertTrue(stored().isOverspeedOn());
    }

    @Test
    public void aRowOpensItsDialogWhoseConfirmWritesTheValue() throws Exception {
        open();
        setTrolleyPowerInItsDialog(40);
        // The 40 reaches the controller register, the detail text and the store alike.
        assertEquals(40, controller.get(EbikeController.TROLLEY));
        assertEquals("Assistance ratio: 40%", text(screen, R.id.id_detail6));
        assertEquals("40", stored().gettrolleyPower());
    }

    @Test
    public void notConnectedTheSwitchGoesBackWithAToast() throws Exception {
        open();
        EbikeController.setInReach(null);
        // idle() lets the app notice the lost controller before the click.
        phone.idle();
        int sent = controller.received.size();
        phone.click(screen, R.id.id_switchButton3);
        assertEquals(main.getString(R.string.bluetooth_failed_or_interruption), ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchButton) screen.findViewById(R.id.id_switchButton3)).isChecked());
        // An unchanged count proves that no frame was sent.
        assertEquals(sent, controller.received.size());
    }

    @Test
    public void aFailedWritePutsTheSwitchBack() throws Exception {
        open();
        // Pausing that looper holds back its queued work, and going out of reach makes the write
        // fail. The switch must stay checked and the failure text must appear.
        shadowOf(Phone.gattLooper()).pause();
        EbikeController.setInReach(null);
        phone.click(screen, R.id.id_switchButton3);
        assertTrue(((SwitchButton) screen.findViewById(R.id.id_switchButton3)).isChecked());
        assertTrue(Phone.texts(screen, new ArrayList<String>()).contains(main.getString(R.string.action_failed)));
        // Resumed so the held-back work runs again before teardown.
        shadowOf(Phone.gattLooper()).unPause();
    }

    @Test
    public void unsupportedFeaturesAreMasked() throws Exception {
        // Sets all seven low bits except OVERSPEED_ON, so only the overspeed row is masked.
        controller.set(EbikeController.SUPPORTED, 0x7F & ~(1 << EbikeController.OVERSPEED_ON));
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_mask3).getVisibility());
        assertFalse(screen.findViewById(R.id.id_switchButton3).isEnabled());
        assertEquals(main.getString(R.string.control_unkonw_error), text(screen, R.id.id_detail3));
        assertEquals(View.GONE, screen.findViewById(R.id.id_mask2).getVisibility());
    }

    @Test
    public void reSettingWritesTheDriveModeThenReadsTheStatusAgain() throws Exception {
        open();
        controller.set(EbikeController.OVERSPEED, 130);
        int sent = controller.received.size();
        phone.click(screen, R.id.btn_ReSetting);
        // The first frame since the click is 0x7B with 1 at byte 4, then 0x70 reads the status
        // back.
        assertEquals(0x7B, commandsSince(sent).get(0).intValue());
        assertEquals(1, controller.received.get(sent)[4]);
        assertEquals(0x70, commandsSince(sent).get(1).intValue());
        // 130 read back is stored as "30", that is, 130 − 100.
        assertEquals("30", stored().getOverspeedRatio());
        assertEquals("Overspeed ratio：30%", text(screen, R.id.id_detail3));
        assertEquals("Low speed ratio: 0.4   High speed ratio: 1.0", text(screen, R.id.id_detail2));
        assertEquals("Safety factor：0.5", text(screen, R.id.id_detail1));

        // Clearing DOUBLE_SPEED on the controller must turn switch 2 off after the next
        // re-setting.
        controller.set(EbikeController.ON, controller.get(EbikeController.ON) & ~(1 << EbikeController.DOUBLE_SPEED));
        phone.click(screen, R.id.btn_ReSetting);
        assertFalse(((SwitchButton) screen.findViewById(R.id.id_switchButton2)).isChecked());
        assertEquals("Off", text(screen, R.id.id_detail2));
    }

    @Test
    public void restoreWritesWhatDiffersFromTheBackupUntilNothingDoes() throws Exception {
        open();
        controller.set(EbikeController.TROLLEY, 40);
        controller.set(EbikeController.ON, controller.get(EbikeController.ON) | 1 << EbikeController.CHILD_LOCK);
        controller.set(EbikeController.CHILD_LOCK_DELAY, 8);
        // Re-setting first makes the store hold the changed trolley power before restoring.
        phone.click(screen, R.id.btn_ReSetting);
        assertEquals("40", stored().gettrolleyPower());
        int sent = controller.received.size();
        phone.click(screen, R.id.btn_lastSetting);
        // Waits for the restore animation to appear and then to hide, which marks the end of the
        // restore.
        phone.waitFor(() -> screen.findViewById(R.id.id_lastSetting_gif).getVisibility() == View.VISIBLE, 5000);
        phone.waitFor(() -> screen.findViewById(R.id.id_lastSetting_gif).getVisibility() != View.VISIBLE, 30000);
        assertEquals(70, controller.get(EbikeController.TROLLEY));
        // 120, 117 and 112 are 0x78, 0x75 and 0x70: two frames, then the status read.
        assertEquals("[120, 117, 112]", commandsSince(sent).toString());
        // CHILD_LOCK_DELAY keeps the 8 set above after the restore.
        assertEquals(8, controller.get(EbikeController.CHILD_LOCK_DELAY));
        assertEquals(0, stored().getFinish());
        assertEquals("70", stored().gettrolleyPower());
        assertEquals("Assistance ratio: 70%", text(screen, R.id.id_detail6));
        assertEquals("Low speed ratio: 0.4   High speed ratio: 1.0", text(screen, R.id.id_detail2));
    }
}
