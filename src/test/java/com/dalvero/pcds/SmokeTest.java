package com.dalvero.pcds;

import com.dalvero.pcds.activitys.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        Phone phone = new Phone();
        SettingsActivity a = phone.launch(true);
        System.out.println("TEXTS " + Phone.texts(a.getWindow().getDecorView(), new ArrayList<String>()));
        phone.idle();
        System.out.println("TEXTS " + Phone.texts(a.getWindow().getDecorView(), new ArrayList<String>()));
        phone.close();
    }
}
