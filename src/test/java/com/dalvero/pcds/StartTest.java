/*
 * Checks application start. Launching SettingsActivity leaves a RefWatcher available, sets the
 * crash reporter's user id, and shows "PCDS V1.0" as the title. The second test only lets the
 * application start under the "vi" qualifier, which selects a different user id; it launches no
 * activity.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.application.PcdsApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 1: the application starts its libraries, the launcher shows the connection screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheConnectionScreenWithTheVersion() {
        // No Phone is used here, so there is no Bluetooth setup, and the test destroys its own
        // activity at the end.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertNotNull(PcdsApplication.getRefWatcher(activity));
        assertEquals("英文用户", CrashReport.getUserId());
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("PCDS V1.0", title.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "vi")
    public void aVietnameseUserIsToldApart() {
        // Robolectric creates the application under the vi configuration before the test body
        // runs, so the id is already set.
        assertEquals("越南用户", CrashReport.getUserId());
    }
}
