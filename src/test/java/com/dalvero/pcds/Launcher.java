/*
 * Runs SettingsActivity under Robolectric with native graphics against a local HTTP server from
 * StandInServer, which the app's plain-HTTP requests reach through the http.proxyHost and
 * http.proxyPort system properties. The single test shows the connection screen, grants the
 * permissions asked for, and waits for the version title to go. It then captures the next screen
 * and, if one appears within five seconds, the latest dialog. show prints a view's visible texts
 * through Phone.texts and writes the view as a PNG under target. The server is shared by the whole
 * class: it starts once before the tests and stops, with the proxy properties cleared, after them.
 */
package com.dalvero.pcds;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvero.pcds.activitys.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.StandInServer;

/**
 * Starts the app in its host, Robolectric, as a user starts it from the launcher: the controller
 * stand-in in reach, the update and translate stand-ins on loopback (release list: -Dreleases=file,
 * default src/test/resources/releases.txt). Prints each screen's texts and saves it as target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private static HttpServer standIns;
    private final Phone phone = new Phone();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The release file is read whole; if it is missing this throws and no test in the class
        // runs.
        String releases = System.getProperty("releases", "src/test/resources/releases.txt");
        // Port 0 lets the system pick a free port, which is read back two lines down for the proxy
        // setting.
        standIns = StandInServer.start(0, Files.readAllLines(Paths.get(releases)));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // With the proxy on loopback, plain-HTTP requests go to the local server whatever host
        // they name.
        System.setProperty("http.proxyPort", String.valueOf(standIns.getAddress().getPort()));
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private ActivityController<SettingsActivity> launcher;

    @After
    public void close() {
        // The activity is destroyed here because it was built directly, not through Phone, and
        // Phone.close only destroys what Phone started.
        launcher.pause().stop().destroy();
        phone.close();
    }

    @Test
    public void start() throws Exception {
        launcher = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = launcher.get();
        show("connection", activity.getWindow().getDecorView());
        phone.answerPermissions(activity, true);
        // Polls up to 5 s until no shown text equals the system name plus " V1.0", that is until
        // the connection screen has been left; a timeout throws AssertionError and fails the test.
        phone.waitFor(() -> !Phone.texts(activity.getWindow().getDecorView(), new ArrayList<String>())
                .contains(activity.getString(R.string.system_name) + " V1.0"), 5000);
        show("bike-category", activity.getWindow().getDecorView());
        try {
            // A timeout here throws AssertionError, which the catch below turns into a printed
            // note instead of a failure.
            phone.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            show("update-dialog", dialog.getWindow().getDecorView());
        } catch (AssertionError noDialog) {
            System.out.println("No update dialog: no newer release, or no update server.");
        }
    }

    private static void show(String name, View view) throws Exception {
        System.out.println("== " + name + ": " + Phone.texts(view, new ArrayList<String>()));
        // Math.max(1, ...) keeps both sides at least 1, since createBitmap rejects a zero size,
        // which a view not yet laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
