/*
 * Checks the command frames that Controller builds (here a BleController made with null) and the
 * ToByteUtils conversions that the frames and the status rest on. Every frame starts with 0x4A
 * 0x01, then has a command byte, a payload length, the payload, an XOR check and 0x0D. The first
 * test recomputes all of these for eleven frames and spot-checks two payloads; the others check
 * the byte order of the ID and the status helpers.
 */
package com.dalvero.pcds.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalvero.pcds.Enum.BikeStyle;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.utils.ToByteUtils;

import org.junit.Test;

import java.util.Arrays;

/** The command frames of Controller and the byte conversions they and the status rest on. */
public class FramesTest {
    private final Controller controller = new BleController(null);

    @Test
    public void everyFrameCarriesItsLengthXorCheckAndEnd() {
        byte[][] frames = {controller.bytesGetStatusInstruction, controller.CreateSetIDByte(7),
                controller.CreateSafetyChildLock(true, (byte) 5), controller.CreateIntelligentAndSteep(false, (byte) 0, (byte) 25),
                controller.CreateDoubleSpeed(true, (byte) 69, (byte) 100), controller.CreatSuperSpeed(true, (byte) 110),
                controller.createBoosterTrolley(true, (byte) 70), controller.createAutomaticCycle(false, (byte) 0),
                controller.createMildEdition((byte) 3, (byte) 90, (byte) 100, (byte) 20), controller.createDriveMode((byte) 2),
                controller.createBatteryType((byte) 2)};
        for (byte[] frame : frames) {
            assertEquals(0x4A, frame[0]);
            assertEquals(0x01, frame[1]);
            // The length byte counts only the payload: the total minus the four header bytes and
            // the two trailing bytes. For example, a 7-byte frame carries 1.
            assertEquals(frame.length - 6, frame[3]);
            byte check = 0;
            // The check is the XOR of every byte before it, header and length byte included, which
            // is everything except the last two bytes.
            for (int i = 0; i < frame.length - 2; i++) {
                check ^= frame[i];
            }
            assertEquals(check, frame[frame.length - 2]);
            assertEquals(0x0D, frame[frame.length - 1]);
        }
        // frames[3] came from CreateIntelligentAndSteep(false, 0, 25): command 0x72, length 3,
        // then the payload 0, 0, 25.
        assertArrayEquals(new byte[]{0x72, 3, 0, 0, 25}, Arrays.copyOfRange(frames[3], 2, 7));
        // frames[8] came from createMildEdition(3, 90, 100, 20): command 0x7A, length 4, then the
        // four arguments in order.
        assertArrayEquals(new byte[]{0x7A, 4, 3, 90, 100, 20}, Arrays.copyOfRange(frames[8], 2, 8));
    }

    @Test
    public void theIdIsSentHighByteFirstAsTheStatusReadsIt() {
        long id = 0x0102030405060708L;
        byte[] frame = controller.CreateSetIDByte(id);
        // Bytes 4 to 11 are the 8-byte ID payload; bytesToLong reads them back to the same id, so
        // the frame carries the high byte first.
        assertEquals(id, ToByteUtils.bytesToLong(Arrays.copyOfRange(frame, 4, 12)));
        // longToByte puts the low byte 0x08 first, the reverse of the order used in the frame.
        assertEquals(0x08, ToByteUtils.longToByte(id)[0]);
    }

    @Test
    public void statusBytesConvert() {
        // Big-endian: 0x02 * 256 + 0x08 = 520.
        assertEquals(520, ToByteUtils.bytesToInt(new byte[]{0, 0, 0x02, 0x08}));
        boolean[] bits = ToByteUtils.getBooleanArray((byte) 0x81);
        // 0x81 is binary 10000001, so only the first and the last of the eight flags are true.
        assertEquals("[true, false, false, false, false, false, false, true]", Arrays.toString(bits));
        assertEquals(BikeStyle.里程类, ToByteUtils.getEnum(BikeStyle.class, 2));
    }
}
