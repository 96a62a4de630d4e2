/*
 * Converts between numbers and byte arrays and unpacks a byte into eight flags.
 */
package com.dalvero.pcds.utils;

/**
 * 字节转换：long按低字节在前拆成8字节（发送时倒序写入帧），帧中的多字节数按高字节在前读取
 */
public class ToByteUtils {

    public static byte[] longToByte(long number) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Low byte first: 0x0102 gives b[0] = 0x02 and b[1] = 0x01, with the rest 0.
            b[i] = (byte) (number >> (8 * i));
        }
        return b;
    }

    public static long bytesToLong(byte[] b) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Reads high byte first over b[0..7], so b needs at least 8 bytes; {0,0,0,0,0,0,1,2}
            // gives 258. The & 0xff keeps a byte such as 0x80 from being sign-extended to −128.
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public static int bytesToInt(byte[] b) {
        // Reads b[0..3] high byte first; the same masking keeps each byte unsigned.
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    /**
     * 第i位为1时数组第i项为true
     */
    public static boolean[] getBooleanArray(byte b) {
        boolean[] array = new boolean[8];
        for (int i = 0; i < 8; i++) {
            // Example: 0x05 gives true at indexes 0 and 2 and false elsewhere.
            array[i] = ((b >> i) & 1) == 1;
        }
        return array;
    }

    /**
     * 按序号取枚举值
     */
    public static <T extends Enum<T>> T getEnum(Class<T> clazz, int ordinal) {
        // An ordinal outside the constants throws ArrayIndexOutOfBoundsException.
        return clazz.getEnumConstants()[ordinal];
    }
}
