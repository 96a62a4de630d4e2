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

import com.dalvero.pcds.activitys.SettingsActivity;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.service.BluetoothService;
import com.dalvero.pcds.utils.CByte;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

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
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(EbikeController.ADDRESS)).setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt gatt) {
                        shadowOf(gatt).addDiscoverableService(controller.getService(EbikeController.SERVICE));
                    }
                });
        EbikeController.setInReach(controller);
        CByte.clearData();
    }

    /** Starts the app from its launcher, the user allowing (or not) what it asks for. */
    public SettingsActivity launch(boolean allow) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        started.add(controller);
        idle();
        answerPermissions(controller.get(), allow);
        return controller.get();
    }

    /** Answers each permission request the activity makes, one after the other. */
    public void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request;
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
    }

    /** Runs the main looper until it waits; starts the service the app asked to start. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).peekNextStartedService();
        PcdsApplication pcds = PcdsApplication.getInstance();
        if (intent != null && pcds.getBluetoothService() != null) {
            shadowOf(app).getNextStartedService();
            pcds.getBluetoothService().onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds, the app's worker threads going on meanwhile. */
    public void waitFor(Callable<Boolean> condition, long millis) throws Exception {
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
            controller.pause().stop().destroy();
        }
        EbikeController.setInReach(null);
    }

    /** The texts a screen shows, in order. */
    public static List<String> texts(View view, List<String> out) {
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
