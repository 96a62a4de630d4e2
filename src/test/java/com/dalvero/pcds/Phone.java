package com.dalvero.pcds;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.service.BluetoothService;
import com.dalvero.pcds.utils.CByte;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.EbikeController;

/**
 * The phone's part, for the tests and the launcher: Bluetooth LE present and on, the controller
 * stand-in in reach, permission requests answered as the user would, the service the app starts and
 * binds created, started and bound as Android does it, and the main looper run.
 */
public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final EbikeController controller = new EbikeController();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    public Phone() {
        // This is set before any activity is built, so it is in force when the app binds its
        // service.
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // These two permissions are granted up front. Any other request is answered through
        // answerPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Every GATT connection to the controller's address gets the controller's service, so
        // discovery finds it.
        shadowOf(adapter.getRemoteDevice(EbikeController.ADDRESS)).setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt gatt) {
                        shadowOf(gatt).addDiscoverableService(controller.getService(EbikeController.SERVICE));
                    }
                });
        // Each Phone puts its own controller in reach; close takes it out again.
        EbikeController.setInReach(controller);
        CByte.clearData();
    }

    /** Starts the app from its launcher, the user allowing (or not) what it asks for. */
    public SettingsActivity launch(boolean allow) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        started.add(controller);
        // idle first, so that requests made from posted work have been made before they are
        // answered.
        idle();
        answerPermissions(controller.get(), allow);
        return controller.get();
    }

    /** Follows the app from its launcher to the main screen: connect, Next, confirm the voltage. */
    public MainActivity toMain() throws Exception {
        SettingsActivity settings = launch(true);
        click(settings.getWindow().getDecorView(), R.id.next_btn);
        click(settings.getWindow().getDecorView(), R.id.id_confirm);
        // The latest dialog must be the voltage confirmation opened by the previous click.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.positiveButton);
        return next(settings, MainActivity.class);
    }

    /** Opens the activity the given one started, which goes to the background. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started. A different class throws, naming what was
        // started instead.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        for (ActivityController<?> controller : started) {
            if (controller.get() == from) {
                // The previous activity is paused and stopped but not destroyed, as on a back
                // stack; close destroys it later.
                controller.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Taps the view with that id under root. */
    public void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Answers each permission request the activity makes, one after the other. */
    public void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request;
        // Answering a request can trigger another one, hence the loop. Comparing with the last
        // answered object stops the same request from being answered twice, even across calls.
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                // Permissions are granted before the callback, so checks made inside it already
                // see the grant.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
    }

    /**
     * Runs the main looper, and the Bluetooth stack's thread, until both wait; starts the service
     * the app asked to start.
     */
    public void idle() {
        // Running the gatt looper or the service can post more work to the main looper, so the
        // loop repeats until that looper is idle.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (gattLooper() != null) {
                shadowOf(gattLooper()).idle();
            }
            // The intent is only peeked at here. It is consumed once the service exists, so a
            // start sent before binding waits for a later round.
            Intent intent = shadowOf(app).peekNextStartedService();
            BluetoothService service = PcdsApplication.getInstance().getBluetoothService();
            if (intent != null && service != null) {
                shadowOf(app).getNextStartedService();
                service.onStartCommand(intent, 0, 1);
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The thread on which the Bluetooth stack calls back (null before the app sets it up). */
    public static Looper gattLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The first looper whose thread is named "gatt" is returned.
            if (looper.getThread().getName().equals("gatt")) {
                return looper;
            }
        }
        return null;
    }

    /** Lets the time pass, then runs what became due. */
    public void later(Duration time) {
        // idleFor advances only the main looper's clock. The idle that follows also runs the gatt
        // looper and starts services.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        idle();
    }

    /** Runs the main looper until the condition holds, the app's worker threads going on meanwhile. */
    public void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // Wall-clock time is used, because worker threads run in real time. A condition that
        // already holds returns at once. The timeout can overshoot by one sleep and idle.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Closes every activity this phone started, so that nothing of a test stays subscribed. */
    public void close() {
        for (ActivityController<?> controller : started) {
            // Activities that are already destroyed, such as one a test destroyed itself, are
            // skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        EbikeController.setInReach(null);
        // Only the main looper is run here; no pending service start is handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        // The view must exist under root and be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a screen shows, in order. */
    public static List<String> texts(View view, List<String> out) {
        // An invisible or gone view hides all its children too. Empty texts are skipped, and the
        // order is depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
