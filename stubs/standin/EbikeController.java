/*
 * Stand-in for a device these machines lack: the "MLT-BT05" BLE UART module and the e-bike motor
 * controller behind it. It holds a status record and answers the frames of ble/Controller.java as the
 * app parses them: 0x70 with a 'K' status frame built from the record, every setting frame with a 'Z'
 * frame whose status byte says whether it was taken. Tests and the launcher set its record and whether
 * it is in reach; com.clj.fastble.BleManager finds it by its name.
 */
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.BleManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EbikeController {
    public static final String NAME = "MLT-BT05";
    public static final String ADDRESS = "00:15:83:00:B7:05";
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Status frame offsets of the record's values. */
    public static final int ID = 4, CURRENT_RATIO = 12, EABS = 13, TROLLEY = 14, STEEP = 15, START_TIME = 16,
            LOW_SPEED = 17, HIGH_SPEED = 18, OVERSPEED = 19, CHILD_LOCK_DELAY = 20, VOLTAGE = 21,
            BATTERY_TYPE = 29, SUPPORTED = 30, ON = 31, CONTROLLER_MODE = 32, DRIVE_MODE = 33,
            VOLTAGE_MODE = 34, FAULTS = 35;
    /** Bits of SUPPORTED and ON. */
    public static final int CHILD_LOCK = 0, INTELLIGENT_STEEP = 1, DOUBLE_SPEED = 2, OVERSPEED_ON = 3,
            CRUISE = 4, POWER_SAVING = 5, TROLLEY_POWER = 6;

    private static EbikeController inReach;

    /** Bytes 0..35 of the status frame; 4..35 are the record. */
    public final byte[] record = new byte[36];
    /** Every frame received, in order. */
    public final List<byte[]> received = new ArrayList<>();
    private final BluetoothGattService service;
    private BleManager link;

    /** A 48v60v wildcard controller (voltage mode 1) with all its features supported. */
    public EbikeController() {
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (int i = 0; i < 8; i++) {
            record[ID + i] = (byte) (i + 1);
        }
        set(CURRENT_RATIO, 100);
        set(EABS, 50);
        set(TROLLEY, 70);
        set(STEEP, 25);
        set(START_TIME, 5);
        set(LOW_SPEED, 69);
        set(HIGH_SPEED, 100);
        set(OVERSPEED, 110);
        set(CHILD_LOCK_DELAY, 5);
        set(VOLTAGE, 520 >> 8);
        set(VOLTAGE + 1, 520 & 0xff);
        set(BATTERY_TYPE, 1);
        set(SUPPORTED, 0x7f);
        set(ON, 1 << INTELLIGENT_STEEP | 1 << DOUBLE_SPEED | 1 << OVERSPEED_ON | 1 << TROLLEY_POWER);
        set(CONTROLLER_MODE, 1);
        set(DRIVE_MODE, 1);
        set(VOLTAGE_MODE, 1);
    }

    /** Puts this controller in reach (null: none), and cuts the link of the one that leaves. */
    public static synchronized void setInReach(EbikeController controller) {
        EbikeController old = inReach;
        inReach = controller;
        if (old != null && old != controller && old.link != null) {
            old.link.linkLost(old);
        }
    }

    public static synchronized EbikeController find(String name) {
        return inReach != null && NAME.equals(name) ? inReach : null;
    }

    public BluetoothGattService getService(UUID uuid) {
        return SERVICE.equals(uuid) ? service : null;
    }

    public synchronized void link(BleManager manager) {
        link = manager;
    }

    public synchronized int get(int offset) {
        return record[offset] & 0xff;
    }

    public synchronized void set(int offset, int value) {
        record[offset] = (byte) value;
    }

    public synchronized boolean bit(int offset, int bit) {
        return (record[offset] >> bit & 1) == 1;
    }

    /** Takes one frame the app wrote and gives the frame it answers with. */
    public synchronized byte[] receive(byte[] frame) {
        received.add(frame.clone());
        int n = frame.length > 3 ? frame[3] : -1;
        if (n < 0 || frame.length != n + 6 || frame[0] != 0x4A || frame[1] != 0x01
                || frame[n + 5] != 0x0D || check(frame) != frame[n + 4]) {
            return reply(frame.length > 2 ? frame[2] : 0, false);
        }
        byte[] data = new byte[n];
        System.arraycopy(frame, 4, data, 0, n);
        if (frame[2] == 0x70 && n == 1) {
            return status();
        }
        return reply(frame[2], apply(frame[2], data));
    }

    private boolean apply(byte command, byte[] d) {
        switch (command) {
            case 0x71:
                return d.length == 8 && copy(d, ID);
            case 0x72:
                return d.length == 3 && feature(INTELLIGENT_STEEP, d[0]) && copy(new byte[]{d[2]}, STEEP);
            case 0x73:
                return d.length == 3 && feature(DOUBLE_SPEED, d[0]) && copy(new byte[]{d[1], d[2]}, LOW_SPEED);
            case 0x74:
                return d.length == 2 && feature(OVERSPEED_ON, d[0]) && copy(new byte[]{d[1]}, OVERSPEED);
            case 0x75:
                return d.length == 2 && feature(CHILD_LOCK, d[0]) && copy(new byte[]{d[1]}, CHILD_LOCK_DELAY);
            case 0x78:
                return d.length == 2 && feature(TROLLEY_POWER, d[0]) && copy(new byte[]{d[1]}, TROLLEY);
            case 0x79:
                return d.length == 2 && feature(CRUISE, d[0]);
            case 0x7A:
                return d.length == 4 && d[0] >= 1 && d[0] <= 4
                        && copy(new byte[]{d[0]}, CONTROLLER_MODE) && copy(new byte[]{d[1], d[2]}, CURRENT_RATIO)
                        && copy(new byte[]{d[3]}, START_TIME);
            case 0x7B:
                return d.length == 1 && d[0] >= 1 && d[0] <= 6 && copy(d, DRIVE_MODE);
            case 0x7C:
                return d.length == 1 && d[0] >= 1 && d[0] <= 2 && copy(d, BATTERY_TYPE);
            default:
                return false;
        }
    }

    /** Switches a supported feature on (1) or off (0); an unsupported one takes nothing. */
    private boolean feature(int bit, byte on) {
        if (!bit(SUPPORTED, bit) || (on != 0 && on != 1)) {
            return false;
        }
        set(ON, on == 1 ? get(ON) | 1 << bit : get(ON) & ~(1 << bit));
        return true;
    }

    private boolean copy(byte[] values, int offset) {
        System.arraycopy(values, 0, record, offset, values.length);
        return true;
    }

    private byte[] status() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x4B);
        out.write(0x01);
        out.write(0x70);
        out.write(record.length - 4);
        out.write(record, 4, record.length - 4);
        return end(out);
    }

    private static byte[] reply(int command, boolean taken) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x5A);
        out.write(0x01);
        out.write(command);
        out.write(1);
        out.write(taken ? 1 : 0);
        return end(out);
    }

    /** Appends the XOR of all bytes so far and 0x0D. */
    private static byte[] end(ByteArrayOutputStream out) {
        out.write(0);
        out.write(0x0D);
        byte[] frame = out.toByteArray();
        frame[frame.length - 2] = check(frame);
        return frame;
    }

    private static byte check(byte[] frame) {
        int x = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            x ^= frame[i];
        }
        return (byte) x;
    }
}
