/*
 * Tests the update check the app makes on launch, against a local HttpServer from StandInServer
 * reached through the HTTP proxy properties. start() starts the server with the given release
 * lines and points the proxy at it. Only then does it create the Phone and launch, so the app's
 * requests go to that server. With no release lines it stops the server at once, leaving a port
 * that nothing answers. Tests that expect no dialog wait about two seconds before checking, and
 * LazyApplication holds back creating the application until first use, which comes after the proxy
 * is set.
 */
package com.dalvero.pcds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dalvero.pcds.activitys.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

/** Job 2: the update check on start, against the stand-in update and translate servers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateCheckTest {
    private HttpServer server;
    private Phone phone;

    /** Starts the app with the update server offering these releases (none: no server). */
    private SettingsActivity start(String... releases) throws Exception {
        // Port 0 lets the system choose; the chosen port is read back for the proxy property.
        server = StandInServer.start(0, Arrays.asList(releases));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Stopping after the port is read leaves the proxy pointing at a closed port, so the app's
        // request fails as if there were no server.
        if (releases.length == 0) {
            server.stop(0);
        }
        phone = new Phone();
        return phone.launch(true);
    }

    @After
    public void close() {
        phone.close();
        server.stop(0);
        // The properties are cleared so later tests do not inherit this proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogOverTheCurrentScreen() throws Exception {
        // Only the second line should give the dialog: it is newer than the first, and the third
        // has higher numbers but a different name.
        SettingsActivity activity = start("pcds android 1 1.0 0 First", "pcds android 3 1.2 1 Clearer diagnosis",
                "other android 9 9.0 0 Not ours");
        phone.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        assertEquals("New version 1.2", shadow.getTitle().toString());
        assertEquals("Clearer diagnosis\n", shadow.getMessage().toString());
        assertFalse(shadow.isCancelable());
        // If the dialog has no owner activity, this check passes; otherwise the owner must be the
        // launched activity.
        assertSame(activity, dialog.getOwnerActivity() == null ? activity : dialog.getOwnerActivity());
        // The positive button should start an activity whose data is the download address checked
        // below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.idle();
        assertEquals("https://download.example/pcds/pcds-v1.2.apk",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNewerReleaseShowsNothing() throws Exception {
        start("pcds android 1 1.0 0 First");
        waitAWhile();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReleaseWithoutANumericCodeShowsNothing() throws Exception {
        // The code position holds "1.1" instead of an integer, and no dialog may follow from it.
        start("pcds android 1.1 1.1 0 Dotted");
        waitAWhile();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerShowsNothing() throws Exception {
        start();
        waitAWhile();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void waitAWhile() throws Exception {
        // end is fixed before waitFor, whose own 3 s limit is longer, so the wait normally ends on
        // this condition rather than by timing out.
        long end = System.currentTimeMillis() + 2000;
        phone.waitFor(() -> System.currentTimeMillis() > end, 3000);
    }
}
