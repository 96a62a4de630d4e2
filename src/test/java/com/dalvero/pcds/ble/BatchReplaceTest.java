/*
 * Tests BatchReplace, which brings the controller in line with a backup ControllerInfor by sending
 * only the setting groups that differ from the current record. The replace() helper wires it to
 * the app's BLE manager and controller the way the restore does, runs it on a thread of its own,
 * and waits until the current record's finish count reaches 0. It then returns byte 2 (the
 * command) of every frame the simulated controller received since the call began. Each test edits
 * the backup or the controller first, then checks the command list and the values the controller
 * ends up holding.
 */
package com.dalvero.pcds.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.Phone;
import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BatchReplace;
import com.dalvero.pcds.model.ControllerInfor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.EbikeController;

/** BatchReplace's rules: only what differs is written, re-read until equal, retries capped. */
@RunWith(RobolectricTestRunner.class)
public class BatchReplaceTest {
    private final Phone phone = new Phone();
    private ControllerInfor current;
    private ControllerInfor backup;

    @After
    public void close() {
        phone.close();
    }

    private void connect() {
        SettingsActivity activity = phone.launch(true);
        // The current record comes from the default preferences file and the backup from the file
        // named "2"; both are loaded after the launch, once the controller has connected.
        current = Treasure.get(activity, ControllerInfor.class);
        backup = Treasure.get(activity, ControllerInfor.class, "2");
    }

    /** Runs the replace as the restore button does, from the given pass count; the commands sent. */
    private List<Integer> replace(int finish) throws Exception {
        // Frames received while connecting are already in the list, so their count is remembered
        // here and only later frames are returned.
        int sent = phone.controller.received.size();
        final BatchReplace replace = new BatchReplace();
        replace.setOldp(current);
        replace.setNewp(backup);
        replace.setBleManager(PcdsApplication.getInstance().getBleManager());
        replace.setBleController(PcdsApplication.getInstance().getBleController());
        // The pass count is set before the thread starts; the wait below gives up after 30 000 ms
        // if the run never brings it to 0.
        current.setFinish(finish);
        new Thread(new Runnable() {
            @Override
            public void run() {
                replace.preferencesReplace();
            }
        }).start();
        phone.waitFor(() -> current.getFinish() == 0, 30000);
        List<Integer> commands = new ArrayList<>();
        for (byte[] frame : phone.controller.received.subList(sent, phone.controller.received.size())) {
            // Byte 2 is the command; for example 112 (0x70) is the status read, as in the status
            // frame built by CByteTest, and 114 (0x72) is the intelligent-and-steep frame checked
            // in FramesTest.
            commands.add((int) frame[2]);
        }
        return commands;
    }

    @Test
    public void onlyTheGroupsThatDifferAreWrittenUntilTheStatusMatches() throws Exception {
        connect();
        backup.setLowSpeedRatio("0.0");
        backup.setSteepSlowIntensity("1.0");
        // Two groups differ, so there is one write each (115, then 114) and a single status read
        // (112). That read already matches, so one pass is enough.
        assertEquals("[115, 114, 112]", replace(1).toString());
        assertEquals(85, phone.controller.get(EbikeController.LOW_SPEED));
        assertEquals(15, phone.controller.get(EbikeController.STEEP));
        // After the read-back matches, the current record holds the backup's strings, while the
        // controller holds them as the raw values 85 and 15 checked above.
        assertEquals("0.0", current.getLowSpeedRatio());
        assertEquals("1.0", current.getSteepSlowIntensity());
    }

    @Test
    public void aWriteTheControllerRefusesIsRetriedUpToTheCap() throws Exception {
        // 0x7F keeps bits 0 to 6, and the AND with ~(1 << TROLLEY_POWER) clears that one bit, so
        // the controller reports trolley power as unsupported and refuses the write.
        phone.controller.set(EbikeController.SUPPORTED, 0x7F & ~(1 << EbikeController.TROLLEY_POWER));
        connect();
        backup.settrolleyPower("40");
        // Ten passes are allowed, yet only two trolley writes (120) go out around one status read
        // (112), and the controller keeps 70 rather than the backup's 40.
        assertEquals("[120, 112, 120]", replace(10).toString());
        assertEquals(70, phone.controller.get(EbikeController.TROLLEY));
    }

    @Test
    public void theStartTimeIsSentInTenthsAndMatchesWhenReadBack() throws Exception {
        connect();
        // The controller mode is copied into the backup so that only the start time differs. The
        // value "1.5" goes out under 122 as 15 tenths, and it reads back equal after one status
        // read.
        backup.setControllerMode(current.getControllerMode());
        backup.setStartTime("1.5");
        assertEquals("[122, 112]", replace(1).toString());
        assertEquals(15, phone.controller.get(EbikeController.START_TIME));
    }

    @Test
    public void doubleSpeedReportedOffIsSwitchedOnOnce() throws Exception {
        EbikeController c = phone.controller;
        // Only the controller's bit is cleared and both records load as usual, yet a double-speed
        // write (115) and one status read follow, and the bit ends up set.
        c.set(EbikeController.ON, c.get(EbikeController.ON) & ~(1 << EbikeController.DOUBLE_SPEED));
        connect();
        assertEquals("[115, 112]", replace(1).toString());
        assertTrue(c.bit(EbikeController.ON, EbikeController.DOUBLE_SPEED));
    }

    @Test
    public void aPassThatFailsEndsTheRun() throws Exception {
        connect();
        // An unknown drive-mode string makes the first pass fail, so the run ends without sending
        // even the status read.
        backup.setDriveMode("unknown");
        assertEquals("[]", replace(1).toString());
    }
}
