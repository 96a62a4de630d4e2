/*
 * Checks the main screen reached through Phone.toMain: its header texts, its five tabs and its
 * connection banner. The first test clicks each tab in turn and checks the title and that only
 * that tab's fragment is not hidden. The second takes the EbikeController out of reach, checks the
 * red "Disconnected" state and the reconnect button, then puts the controller back and reconnects.
 * Each test gets a fresh Phone, whose close destroys the activities it started.
 */
package com.dalvero.pcds;

import static com.dalvero.pcds.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.fragments.CustomReportsFragment;
import com.dalvero.pcds.fragments.DiagnosisFragment;
import com.dalvero.pcds.fragments.FactorySettingFragment;
import com.dalvero.pcds.fragments.FunctionSettingsFragment;
import com.dalvero.pcds.fragments.ModelSettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EbikeController;

/** Job 6: the main screen's drawer, tabs and connection state. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Phone phone = new Phone();

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void theDrawerSwitchesTheFiveTabsAndShowsTheBike() throws Exception {
        MainActivity main = phone.toMain();
        View screen = main.getWindow().getDecorView();
        // These texts come from the controller state Phone sets up and from the default English
        // resources.
        assertEquals("Function settings", text(screen, R.id.tittle));
        assertEquals("Power", text(screen, R.id.id_driveMode));
        assertEquals("48V battery", text(screen, R.id.id_voltage));
        // The three arrays are parallel: index i pairs a tab button with its title string and with
        // the fragment class that must be the visible one.
        int[] tabs = {R.id.id_radio_mode_setting, R.id.id_radio_diagnosis, R.id.id_radio_custom_reports,
                R.id.id_factorysetting, R.id.id_radio_function_settings};
        int[] titles = {R.string.mode_setting, R.string.diagnosis, R.string.custom_reports, R.string.factory_setting,
                R.string.function_customization};
        Class<?>[] shown = {ModelSettingFragment.class, DiagnosisFragment.class, CustomReportsFragment.class,
                FactorySettingFragment.class, FunctionSettingsFragment.class};
        // Function settings comes last, so the loop also checks that going back to the tab first
        // shown restores it.
        for (int i = 0; i < tabs.length; i++) {
            phone.click(screen, tabs[i]);
            assertEquals(main.getString(titles[i]), text(screen, R.id.tittle));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The class name is the failure message; for every fragment in the manager, it
                // must be visible exactly when it is the tab's class, so a fragment left showing
                // by an earlier tab fails here.
                assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == shown[i], !fragment.isHidden());
            }
        }
    }

    @Test
    public void aLostLinkShowsRedAndReconnectBringsItBack() throws Exception {
        MainActivity main = phone.toMain();
        View screen = main.getWindow().getDecorView();
        TextView state = (TextView) screen.findViewById(R.id.connect_info);
        assertEquals("Connected", state.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.colorWite), state.getCurrentTextColor());

        // With null nothing answers; idle lets the app notice the lost link before the checks
        // below.
        EbikeController.setInReach(null);
        phone.idle();
        assertEquals("Disconnected", state.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.colorRed), state.getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_reconnect).getVisibility());

        EbikeController.setInReach(phone.controller);
        // The controller is back in reach before the click, so the reconnect can complete while
        // the click's idle runs.
        phone.click(screen, R.id.id_reconnect);
        assertEquals("Connected", state.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.colorWite), state.getCurrentTextColor());
        assertFalse(screen.findViewById(R.id.id_reconnect).getVisibility() == View.VISIBLE);
        assertTrue(phone.controller.received.size() > 1);
    }
}
