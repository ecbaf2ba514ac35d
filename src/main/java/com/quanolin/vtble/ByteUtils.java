package com.quanolin.vtble;

import java.util.Arrays;

/**
 * Byte conversions for BLE packets. Multi-byte numbers are little-endian, as the toys send them.
 */
public class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "0A1B": two upper-case hex digits per byte, nothing between them. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /** "0A 1B": hex bytes separated by spaces, for logs. */
    public static String formatBytes(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /** "10,27": the bytes as unsigned decimal numbers. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(i == 0 ? "" : ",").append(bytes[i] & 0xff);
        }
        return sb.toString();
    }

    /** "[10, 27]": the signed byte values, as Arrays.toString gives them. */
    public static String toArrayString(byte[] bytes) {
        return Arrays.toString(bytes);
    }

    /** Reads each pair of hex digits as one character: "4B47" gives "KG". */
    public static String hexToAscii(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static byte[] intToBytes(int value) {
        return toBytes(value, 4);
    }

    public static byte[] shortToBytes(short value) {
        return toBytes(value, 2);
    }

    /** The low length bytes of value, least significant first. */
    public static byte[] toBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length && i < 4; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
