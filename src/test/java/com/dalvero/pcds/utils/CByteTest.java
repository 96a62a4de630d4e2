/*
 * Tests CByte, which gathers BLE notification bytes over calls and returns a frame from PopData
 * once a whole one with a matching XOR check has arrived, and null until then. CByte's methods are
 * static, so clear() empties the buffer before each test. The cases cover a frame split over
 * notifications, noise before a start byte, a wrong check, a stray 0x0D, the next frame's start
 * arriving in the same chunk, and a length too large.
 */
package com.dalvero.pcds.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** How notifications are put back together into frames. */
public class CByteTest {
    /** A 'Z' answer whose status byte is 1. */
    private static final byte[] ACK = {0x5A, 0x01, 0x7B, 0x01, 0x01, 0x20, 0x0D};
    /** The same answer with status byte 0. */
    private static final byte[] REFUSED = {0x5A, 0x01, 0x7B, 0x01, 0x00, 0x21, 0x0D};

    @Before
    public void clear() {
        CByte.clearData();
    }

    /**
     * Builds a 38-byte status frame: 0x4B, 0x01, command 0x70, length 32, payload bytes 4 to 35
     * each holding its own index, the XOR of bytes 0 to 35 at 36, and 0x0D. Its 38 bytes are more
     * than one 20-byte notification.
     */
    private static byte[] statusFrame() {
        byte[] frame = new byte[38];
        frame[0] = 0x4B;
        frame[1] = 0x01;
        frame[2] = 0x70;
        frame[3] = 32;
        for (int i = 4; i < 36; i++) {
            frame[i] = (byte) i;
        }
        for (int i = 0; i < 36; i++) {
            // frame[36] starts as 0, so XOR-ing into it in place yields the check.
            frame[36] ^= frame[i];
        }
        frame[37] = 0x0D;
        return frame;
    }

    @Test
    public void aFrameSplitOverNotificationsPopsWhenWhole() {
        byte[] frame = statusFrame();
        // The first 20 bytes are not yet a whole frame; the other 18 complete it, and the whole 38
        // come back in one array.
        assertNull(CByte.PopData(Arrays.copyOfRange(frame, 0, 20)));
        assertArrayEquals(frame, CByte.PopData(Arrays.copyOfRange(frame, 20, 38)));
    }

    @Test
    public void aStartByteAfterNoiseIsFound() {
        // Ten zero bytes hold no start byte; ACK right after still pops on its own, so the zeros
        // were not kept in front of it.
        assertNull(CByte.PopData(new byte[10]));
        assertArrayEquals(ACK, CByte.PopData(ACK));
        assertTrue(CByte.checkCommandStatus(ACK));
    }

    @Test
    public void aBadCheckDropsTheFrame() {
        byte[] bad = ACK.clone();
        // ACK's check is 0x5A ^ 0x01 ^ 0x7B ^ 0x01 ^ 0x01 = 0x20; flipping the low bit gives 0x21,
        // which no longer matches, so the frame is dropped.
        bad[5] ^= 1;
        assertNull(CByte.PopData(bad));
        // REFUSED legitimately has 0x21, because its status byte is 0 instead of 1, and it pops
        // right after the bad frame.
        assertArrayEquals(REFUSED, CByte.PopData(REFUSED));
        assertFalse(CByte.checkCommandStatus(REFUSED));
    }

    @Test
    public void aStaleEndByteDoesNotEndAFrameNotYetWhole() {
        byte[] frame = statusFrame();
        byte[] noise = new byte[20];
        // A 0x0D arrives before any start byte.
        noise[3] = 0x0D;
        assertNull(CByte.PopData(noise));
        byte[] noiseThenStart = new byte[20];
        // The frame's first 10 bytes sit at the end of this chunk, after 10 bytes of noise.
        System.arraycopy(frame, 0, noiseThenStart, 10, 10);
        assertNull(CByte.PopData(noiseThenStart));
        // This chunk includes payload byte 13, which holds 13, i.e. 0x0D, long before the real end
        // at byte 37. It must not close the frame.
        assertNull(CByte.PopData(Arrays.copyOfRange(frame, 10, 30)));
        assertArrayEquals(frame, CByte.PopData(Arrays.copyOfRange(frame, 30, 38)));
    }

    @Test
    public void theStartOfTheNextFrameInTheSameNotificationIsKept() {
        byte[] chunk = Arrays.copyOf(ACK, 10);
        // The chunk is ACK followed by REFUSED's first 3 bytes. After ACK pops, those 3 bytes stay
        // buffered and REFUSED's last 4 complete it.
        System.arraycopy(REFUSED, 0, chunk, 7, 3);
        assertArrayEquals(ACK, CByte.PopData(chunk));
        assertArrayEquals(REFUSED, CByte.PopData(Arrays.copyOfRange(REFUSED, 3, 7)));
    }

    @Test
    public void aLengthPastTheBufferIsDropped() {
        // A length of 70 is dropped instead of waited for, so ACK right after is still found.
        assertNull(CByte.PopData(new byte[]{0x4B, 0x01, 0x70, 70, 1, 2, 3}));
        assertArrayEquals(ACK, CByte.PopData(ACK));
    }
}
