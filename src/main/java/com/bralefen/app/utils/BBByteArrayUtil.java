/*
 * Converts between hex text and bytes, and writes or reads 32-bit ints as four big-endian bytes in
 * arrays or streams.
 */
package com.bralefen.app.utils;

import java.io.ByteArrayOutputStream;

public class BBByteArrayUtil {

    public static byte[] hexStringToByteArray(String s) {
        // An odd final character is ignored; a pair that is not hex throws NumberFormatException.
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            data[i] = (byte) (Integer.parseInt(s.substring(pos, pos + 2), 16) & 0xFF);
        }
        return data;
    }

    public static String toHexString(byte[] a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0, iMax = a.length; i < iMax; i++) {
            String ss = Integer.toHexString(a[i] & 0xFF);
            // Pads each byte to two digits, so byte 0x0A gives "0a".
            if(ss.length() == 1)
                s.append('0');
            s.append(ss);
        }
        return s.toString();
    }

    public static void writeInt(byte[] bytes, int offset, int in) {
        for (int i=0; i<4; i++) {
            // Shifts of 24, 16, 8 and 0 emit the highest byte first.
            bytes[offset+i] = (byte) (in >>> (24-i*8));
        }
    }

    public static void writeInt(ByteArrayOutputStream outstream, int in) {
        for (int i=0; i<4; i++) {
            outstream.write( (byte) (in >>> (24-i*8)) );
        }
    }

    public static int readInt(byte[] bytes, int offset) {
        int i = 0;
        for (int n=0; n<4; n++) {
            int k = bytes[offset+n]&0xFF;
            // The most significant byte comes first: bytes 00 00 01 02 give 258, matching the
            // order writeInt uses.
            int t = k<<(24-n*8);
            i += t;
        }
        return i;
    }
}
