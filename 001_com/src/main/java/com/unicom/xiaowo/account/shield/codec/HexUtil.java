/*
 * Parses a hexadecimal string into a byte array, two characters per byte, and returns null when
 * the input is null.
 */
package com.unicom.xiaowo.account.shield.codec;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HexUtil {
    /**
     * Upper-case digit table; hexToBytes does not use it and parses through Character.digit, which
     * accepts both cases.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static byte[] hexToBytes(String str) {
        AppMethodBeat.i(89055);
        if (str == null) {
            AppMethodBeat.o(89055);
            return null;
        }
        char[] chars = str.toCharArray();
        // Integer division drops an odd trailing character: "ABC" gives one byte.
        byte[] bytes = new byte[(chars.length / 2)];
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            int upperNibble = Character.digit(chars[pos], 16);
            // For "7F" this is 7<<4 | 15 = 127, which is kept; for "FF" it is 255, which the next
            // step turns into -1.
            int value = Character.digit(chars[pos + 1], 16) | (upperNibble << 4);
            // map 128..255 to the signed byte range
            if (value > Byte.MAX_VALUE) {
                value -= 256;
            }
            bytes[i] = (byte) value;
        }
        AppMethodBeat.o(89055);
        return bytes;
    }
}
