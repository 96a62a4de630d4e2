/*
 * Drives the mode-setting tab. open() reaches the main screen and selects the tab; each test calls
 * it first because it sets main and screen. The first test picks mode 3 and confirms, then checks
 * the frame the EbikeController received, the mode the controller now holds and the
 * ControllerInfor saved through Treasure. It also checks that the confirm view is gone and mode 3
 * is marked as current. The second test takes the controller out of reach and checks that
 * confirming shows the Bluetooth failure toast and sends nothing.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.customer.BubbleSeekBar;
import com.dalvero.pcds.model.ControllerInfor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.EbikeController;

/** Job 10: the controller modes. */
@RunWith(RobolectricTestRunner.class)
public class ModeSettingTest {
    private final Phone phone = new Phone();
    private MainActivity main;
    private View screen;

    @After
    public void close() {
        phone.close();
    }

    private void open() throws Exception {
        main = phone.toMain();
        screen = main.getWindow().getDecorView();
        phone.click(screen, R.id.id_radio_mode_setting);
    }

    @Test
    public void aModeScreenWritesItsValuesStoresThemOnTheAckAndCloses() throws Exception {
        open();
        assertTrue(((RadioButton) screen.findViewById(R.id.id_model_1)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_tips1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.id_tips3).getVisibility());

        // Choosing mode 3 loads that mode's value, 90, into the seek bar, as the next line checks.
        phone.click(screen, R.id.id_model_3);
        assertEquals(90, ((BubbleSeekBar) screen.findViewById(R.id.id_CurrentlimitingRatio)).getProgress());
        phone.click(screen, R.id.id_confirm);
        // The last frame received is the one written by the confirm.
        byte[] frame = phone.controller.received.get(phone.controller.received.size() - 1);
        // Only bytes 2 to 7 are compared; the 3 matches the mode the controller holds afterwards
        // and the 90 the seek bar value read above.
        assertArrayEquals(new byte[]{0x7A, 4, 3, 90, 100, 20}, Arrays.copyOfRange(frame, 2, 8));
        assertEquals(3, phone.controller.get(EbikeController.CONTROLLER_MODE));
        // Treasure reads back the preferences the app saved once the controller acknowledged the
        // write.
        ControllerInfor stored = Treasure.get(main, ControllerInfor.class);
        assertEquals("省电版", stored.getControllerMode());
        assertEquals("90", stored.getCurrentRatio());
        assertEquals("100", stored.getEabsStrength());
        // The start time is stored as text, so it is parsed and compared with a tolerance; "2" and
        // "2.0" both pass.
        assertEquals(2.0, Double.parseDouble(stored.getStartTime()), 1e-9);

        // A null lookup shows that the confirm button has left the view hierarchy.
        assertNull(screen.findViewById(R.id.id_confirm));
        assertTrue(((RadioButton) screen.findViewById(R.id.id_model_3)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_tips3).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.id_tips1).getVisibility());
    }

    @Test
    public void notConnectedNothingIsWritten() throws Exception {
        open();
        EbikeController.setInReach(null);
        phone.idle();
        // The count is taken after the link is lost, so any frame the confirm sent would raise it.
        int sent = phone.controller.received.size();
        phone.click(screen, R.id.id_model_2);
        phone.click(screen, R.id.id_confirm);
        assertEquals(main.getString(R.string.bluetooth_failed_or_interruption), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, phone.controller.received.size());
    }
}
