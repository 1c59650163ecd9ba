package com.meldevo.common.util.encrypt;

/**
 * Byte array formatting.
 */
public class ByteFormatUtil {

    /** Lower-case hex, two digits per byte; null gives null. */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
