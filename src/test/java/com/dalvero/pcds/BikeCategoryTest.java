/*
 * Robolectric tests of the bike category page. One test checks that the drive mode read from
 * EbikeController preselects its radio button, and that picking another one and pressing next
 * stores the new category name and moves on. The other test walks the back-press exit: a toast
 * first, then the process exit, the activity finishing, BluetoothService stopping and the wake
 * lock being released.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.service.BluetoothService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import standin.EbikeController;

/** Job 4: the bike category page. */
@RunWith(RobolectricTestRunner.class)
public class BikeCategoryTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own Phone.
     */
    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void theStoredModeIsPreselectedAndNextStoresTheChoice() {
        phone.controller.set(EbikeController.DRIVE_MODE, 3);
        SettingsActivity activity = phone.launch(true);
        // Drive mode 3 preselects raido_3; the ids are spelled this way in the layout.
        assertTrue(((RadioButton) activity.findViewById(R.id.raido_3)).isChecked());

        phone.click(activity.getWindow().getDecorView(), R.id.raido_2);
        // Clicking raido_2 unchecks raido_3, leaving one choice.
        assertFalse(((RadioButton) activity.findViewById(R.id.raido_3)).isChecked());
        phone.click(activity.getWindow().getDecorView(), R.id.next_btn);
        assertEquals("载物类", Treasure.get(activity, ControllerInfor.class).getDriveMode());
        // Finding the wildcard mode view shows that next moved on to the following page.
        assertNotNull(activity.findViewById(R.id.id_wildcard_mode));
    }

    @Test
    public void backTwiceWithinTwoSecondsStopsTheServiceAndExits() {
        SettingsActivity activity = phone.launch(true);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // The first press only warns; the activity keeps running.
        assertFalse(activity.isFinishing());

        final int[] exit = {-1};
        SecurityManager system = System.getSecurityManager();
        // System.exit would end the test JVM, so checkExit records the status and throws instead.
        // The empty checkPermission lets the old manager be put back in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("the test JVM stays");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            activity.onBackPressed();
        } finally {
            System.setSecurityManager(system);
        }
        // exit[0] starts at −1, so a 0 here proves that exit(0) was called.
        assertEquals(0, exit[0]);
        assertTrue(activity.isFinishing());
        assertEquals(BluetoothService.class.getName(),
                shadowOf(phone.app).getNextStoppedService().getComponent().getClassName());
        // close() runs here, before the wake-lock check, and again in @After.
        phone.close();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
