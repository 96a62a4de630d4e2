/*
 * Checks the custom report and factory setting tabs of the main screen. open(tab) reaches the main
 * screen and clicks the given tab. Controller values set before open are read by the app while
 * connecting, so the report shows them. The factory test instead changes a value after opening, so
 * only a read caused by the factory button can bring it into the stored ControllerInfor.
 */
package com.dalvero.pcds;

import static com.dalvero.pcds.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.model.ControllerInfor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.EbikeController;

/** Jobs 12 and 13: the custom report and the factory setting. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndFactoryTest {
    private final Phone phone = new Phone();
    private MainActivity main;
    private View screen;

    @After
    public void close() {
        phone.close();
    }

    private void open(int tab) throws Exception {
        main = phone.toMain();
        screen = main.getWindow().getDecorView();
        phone.click(screen, tab);
    }

    @Test
    public void theReportShowsTheBikeTheFeaturesAndTheCurrentMode() throws Exception {
        // Set before open, so these are the values the app reads during connection.
        phone.controller.set(EbikeController.CONTROLLER_MODE, 2);
        phone.controller.set(EbikeController.START_TIME, 3);
        open(R.id.id_radio_custom_reports);
        assertEquals("Power", text(screen, R.id.kuanshititle));
        assertEquals("48V", text(screen, R.id.dianya));
        // Compared with today's date in the same pattern, so the report is dated when it is shown.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(screen, R.id.riqi));
        assertEquals("●", text(screen, R.id.zndhstatus));
        assertEquals("Safety factor：0.5", text(screen, R.id.zndhtext));
        assertEquals("Overspeed ratio: 10%", text(screen, R.id.yjcctext));
        assertEquals("一", text(screen, R.id.aqtsstatus));
        assertEquals("Assistance ratio: 70%", text(screen, R.id.tczltext));
        assertEquals("一", text(screen, R.id.mswhbstatus));
        assertEquals("●", text(screen, R.id.mslcbstatus));
        // Three lines in one TextView, joined by newlines; START_TIME 3 set above appears here as
        // 0.30 s.
        assertEquals("Power output ratio: 100%\nEABS brake strength: 50%\nStart-up time: 0.30 s",
                text(screen, R.id.mslcbtext));
    }

    @Test
    public void factorySettingWritesTheDriveModeThenStoresTheStatusReadAgain() throws Exception {
        open(R.id.id_factorysetting);
        // Changed after opening, so the 80 stored below can only come from the read that the
        // factory button starts.
        phone.controller.set(EbikeController.CURRENT_RATIO, 80);
        int sent = phone.controller.received.size();
        phone.click(screen, R.id.factorysettingbutton);
        // Frames are picked by position from the count taken before the click, so the frame with
        // 0x7B must come directly before the one with 0x70.
        assertEquals(0x7B, phone.controller.received.get(sent)[2]);
        assertEquals(0x70, phone.controller.received.get(sent + 1)[2]);
        assertEquals("80", Treasure.get(main, ControllerInfor.class).getCurrentRatio());
        assertTrue(Phone.texts(screen, new ArrayList<String>()).contains(main.getString(R.string.action_success)));
    }
}
