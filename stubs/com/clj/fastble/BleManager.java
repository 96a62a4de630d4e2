/*
 * Stand-in for the unserved FastBle library: connects to the BLE device in reach that advertises the
 * given name (the radio is played by standin.EbikeController), writes frames to it and hands its
 * notifications, in pieces of at most 20 bytes as a BLE UART module sends them, to the one callback
 * subscribed per characteristic, on the main thread. Connection callbacks come on a thread of their
 * own ("gatt"), as a phone's Bluetooth stack gives them.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.bluetooth.BleGattCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.EbikeController;

public class BleManager {
    private static final int MTU_PAYLOAD = 20;
    private static BleManager instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HandlerThread gattThread;
    private Handler gattHandler;
    private BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    private EbikeController device;
    private final Map<String, BleCharacterCallback> notifyCallbacks = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        closeBluetoothGatt();
        this.context = context.getApplicationContext();
        if (gattThread == null || !gattThread.isAlive()) {
            gattThread = new HandlerThread("gatt");
            gattThread.start();
            gattHandler = new Handler(gattThread.getLooper());
        }
    }

    public boolean isSupportBle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public synchronized boolean isConnected() {
        return device != null;
    }

    /** Scans for the name; none in reach: onConnectFailure once timeOut has passed. */
    public void connectDevice(final String name, final long timeOut, final boolean autoConnect,
                              final BleGattCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final EbikeController found = isBlueEnable() ? EbikeController.find(name) : null;
                if (found == null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fail(callback, new BleException(BleException.ERROR_CODE_TIMEOUT, "no device named " + name));
                        }
                    }, timeOut);
                    return;
                }
                synchronized (BleManager.this) {
                    closeBluetoothGatt();
                    gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EbikeController.ADDRESS)
                            .connectGatt(context, autoConnect, callback);
                    gattCallback = callback;
                    device = found;
                    found.link(BleManager.this);
                }
                final BluetoothGatt connected = gatt;
                // Success is posted right after connectGatt without waiting for the stack to
                // report a connection, whereas FastBle reports it from the GATT connection-state
                // callback.
                gattHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectSuccess(connected, BluetoothGatt.GATT_SUCCESS);
                    }
                });
            }
        });
    }

    private void fail(final BleGattCallback callback, final BleException exception) {
        gattHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFailure(exception);
            }
        });
    }

    /** Called by the device when it leaves reach: the link is lost. */
    public void linkLost(EbikeController from) {
        final BleGattCallback callback;
        synchronized (this) {
            if (from != device) {
                return;
            }
            callback = gattCallback;
            closeBluetoothGatt();
        }
        fail(callback, new BleException(BleException.ERROR_CODE_CONNECT, "link lost"));
    }

    public void writeDevice(String serviceUuid, String characteristicUuid, final byte[] data,
                            final BleCharacterCallback callback) {
        final EbikeController target;
        final BluetoothGattCharacteristic characteristic;
        synchronized (this) {
            target = device;
            characteristic = characteristic(serviceUuid, characteristicUuid);
        }
        if (characteristic == null) {
            callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != device) {
                    return;
                }
                characteristic.setValue(data);
                // The write's onSuccess is called here at once, with no write confirmation,
                // whereas FastBle calls it from onCharacteristicWrite once the stack confirms the
                // write.
                callback.onSuccess(characteristic);
                byte[] reply = target.receive(data);
                for (int i = 0; reply != null && i < reply.length; i += MTU_PAYLOAD) {
                    notifyLater(characteristic, Arrays.copyOfRange(reply, i, Math.min(reply.length, i + MTU_PAYLOAD)));
                }
            }
        });
    }

    public void notifyDevice(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        synchronized (this) {
            if (characteristic(serviceUuid, characteristicUuid) != null) {
                notifyCallbacks.put(characteristicUuid, callback);
                return;
            }
        }
        callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
    }

    public void handleException(BleException exception) {
        Log.e("BleManager", exception.toString());
    }

    public synchronized void closeBluetoothGatt() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (device != null) {
            device.link(null);
        }
        gatt = null;
        device = null;
        notifyCallbacks.clear();
    }

    private BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = device == null ? null : device.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private void notifyLater(final BluetoothGattCharacteristic characteristic, final byte[] piece) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCharacterCallback callback;
                synchronized (BleManager.this) {
                    callback = device == null ? null : notifyCallbacks.get(characteristic.getUuid().toString());
                }
                if (callback != null) {
                    characteristic.setValue(piece);
                    callback.onSuccess(characteristic);
                }
            }
        });
    }
}
