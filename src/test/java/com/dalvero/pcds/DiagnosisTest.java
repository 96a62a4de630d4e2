/*
 * Robolectric test of the diagnosis tab. Stored faults show as Issue in red or Normal in white.
 * Refresh reads the faults again from EbikeController and reveals them row by row, each behind an
 * animation that hides before its row's text appears.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvero.pcds.activitys.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EbikeController;

/** Job 11: diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
    private final Phone phone = new Phone();
    private View screen;

    @After
    public void close() {
        phone.close();
    }

    /**
     * Needs screen to be set first; it checks both the text and its colour.
     */
    private void assertShows(int id, String text, int color) {
        TextView view = (TextView) screen.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertEquals(color, view.getCurrentTextColor());
    }

    @Test
    public void storedFaultsShowAndRefreshRevealsTheNewOnesOneByOne() throws Exception {
        // Bit 0 here is the controller failure row.
        phone.controller.set(EbikeController.FAULTS, 0x01);
        MainActivity main = phone.toMain();
        screen = main.getWindow().getDecorView();
        phone.click(screen, R.id.id_radio_diagnosis);
        assertShows(R.id.id_controllerFailure, "Issue", Color.RED);
        assertShows(R.id.id_stallProtection, "Normal", Color.WHITE);

        // 0x80 clears the controller failure and sets bit 7, the stall protection row.
        phone.controller.set(EbikeController.FAULTS, 0x80);
        phone.click(screen, R.id.reflash);
        // While the first row animates, the later rows are blank.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_controllerFailure_gif).getVisibility());
        assertShows(R.id.id_stallProtection, "", Color.WHITE);
        // Waits until the first animation hides; by then the second one is showing.
        phone.waitFor(() -> screen.findViewById(R.id.id_controllerFailure_gif).getVisibility() != View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_stallProtection_gif).getVisibility());
        assertShows(R.id.id_controllerFailure, "Normal", Color.WHITE);
        phone.waitFor(() -> screen.findViewById(R.id.id_stallProtection_gif).getVisibility() != View.VISIBLE, 10000);
        // Only after its own animation ends does the stall row show the new fault.
        assertShows(R.id.id_stallProtection, "Issue", Color.RED);
        assertShows(R.id.id_motorPhaseLoss, "Normal", Color.WHITE);
    }
}
