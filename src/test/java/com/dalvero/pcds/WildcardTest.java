/*
 * Tests the battery-voltage page that the settings screen shows after its bike-category page. The
 * tests drive the page through the Phone helper, which launches the activity, clicks views, reads
 * texts and exposes a simulated controller. Each test opens the page with open() and then checks
 * the labels, the confirmation dialog, the value written to the controller, and where back leads.
 * The phone is closed after every test.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvero.pcds.Phone.text;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.activitys.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.EbikeController;

/** Job 5: the battery voltage page. */
@RunWith(RobolectricTestRunner.class)
public class WildcardTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own Phone and
     * controller values set in one test do not carry into the next.
     */
    private final Phone phone = new Phone();
    private SettingsActivity activity;
    private View screen;

    @After
    public void close() {
        phone.close();
    }

    /**
     * Reaches the voltage page by launching the settings screen and clicking next_btn once. A test
     * that changes controller values must do so before calling this, as
     * aSingleModeControllerOffersOneVoltage does.
     */
    private void open() {
        activity = phone.launch(true);
        // The page is changed inside the same window, which is why later lookups on this decor
        // view, and on the activity after back, see the new page's views.
        screen = activity.getWindow().getDecorView();
        phone.click(screen, R.id.next_btn);
    }

    @Test
    public void theConfirmedVoltageIsWrittenAndTheMainScreenOpens() {
        open();
        assertEquals("48v60v universal", text(screen, R.id.id_wildcard_mode));
        assertEquals("48V battery", text(screen, R.id.id_voltage1));
        assertEquals("60V battery", text(screen, R.id.id_voltage2));
        // The first voltage is already checked when the page opens, so confirming without touching
        // anything would still have a choice.
        assertTrue(((RadioButton) screen.findViewById(R.id.id_voltage1)).isChecked());

        phone.click(screen, R.id.id_voltage2);
        phone.click(screen, R.id.id_confirm);
        // Robolectric's latest shown dialog is the confirmation, which repeats the bike type, mode
        // and chosen battery.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Power", text(dialog, R.id.Bike_Type));
        assertEquals("48v60v universal", text(dialog, R.id.Power_Type));
        assertEquals("60V battery", text(dialog, R.id.Battery_Type));
        phone.click(dialog, R.id.positiveButton);

        // Picking the second button leads to battery type 2 on the controller, and only after the
        // positive button of the dialog.
        assertEquals(2, phone.controller.get(EbikeController.BATTERY_TYPE));
        MainActivity main = phone.next(activity, MainActivity.class);
        assertEquals("60V battery", text(main.getWindow().getDecorView(), R.id.id_voltage));
    }

    @Test
    public void confirmWithNoVoltageChosenAsksForOne() {
        open();
        ((RadioButton) screen.findViewById(R.id.id_voltage1)).setChecked(false);
        // The preselected button was unchecked just above, so confirm has no choice to send: the
        // prompt text must appear somewhere under the screen and no dialog may be opened.
        phone.click(screen, R.id.id_confirm);
        assertTrue(Phone.texts(screen, new ArrayList<String>()).contains(activity.getString(R.string.choice_souce)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSingleModeControllerOffersOneVoltage() {
        // Set before open() so that the page reads it while building, giving the single-mode label
        // and a hidden second button.
        phone.controller.set(EbikeController.VOLTAGE_MODE, 4);
        open();
        assertEquals("48v single mode", text(screen, R.id.id_wildcard_mode));
        assertEquals("48V battery", text(screen, R.id.id_voltage1));
        assertEquals(View.GONE, screen.findViewById(R.id.id_voltage2).getVisibility());
    }

    @Test
    public void backGoesToTheBikeCategory() {
        open();
        phone.click(screen, R.id.id_back);
        // Both lookups go through the same activity: after back the voltage views are gone and the
        // category page's next button is shown again.
        assertNull(activity.findViewById(R.id.id_wildcard_mode));
        assertNotNull(activity.findViewById(R.id.next_btn));
    }
}
