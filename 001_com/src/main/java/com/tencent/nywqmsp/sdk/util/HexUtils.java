/*
 * Turns a byte array into an uppercase hexadecimal string, two characters per byte with the high
 * nibble first. Null input, empty input and any exception during conversion all yield null, not an
 * empty string.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HexUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String bytesToHex(byte[] bytes) {
        AppMethodBeat.i(101462);
        if (bytes == null) {
            AppMethodBeat.o(101462);
            return null;
        } else if (bytes.length == 0) {
            AppMethodBeat.o(101462);
            return null;
        } else {
            char[] chars = new char[(bytes.length * 2)];
            int charIndex = 0;
            try {
                for (int index = 0; index < bytes.length; index++) {
                    int next = charIndex + 1;
                    // The byte is sign-extended to int before the shift, and the cast back to byte
                    // plus the mask with 15 keep only its high nibble. For example, 0xA5 becomes
                    // 0xFFFFFFA5, shifts to 0x0FFFFFFA, casts to 0xFA and masks to 10, which gives
                    // 'A'.
                    chars[charIndex] = HEX_DIGITS[(byte) (bytes[index] >>> 4) & 15];
                    charIndex = next + 1;
                    chars[next] = HEX_DIGITS[bytes[index] & 15];
                }
                String hex = new String(chars);
                AppMethodBeat.o(101462);
                return hex;
            } catch (Exception e) {
                Logger2.debug("Qp.b2h", 1, " === bytes2HexStr error === " + e.toString());
                AppMethodBeat.o(101462);
                return null;
            }
        }
    }
}
