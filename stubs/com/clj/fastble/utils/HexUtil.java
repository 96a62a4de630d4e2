/* Stand-in for the unserved FastBle library: bytes as lower-case hex. */
package com.clj.fastble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encodeHex(byte[] data) {
        if (data == null) {
            return new char[0];
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    public static String encodeHexStr(byte[] data) {
        return new String(encodeHex(data));
    }
}
