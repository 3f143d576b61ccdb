/*
 * Encodes a byte array as standard Base64 text with '=' padding, inserting a space after each run
 * of 15 four-character groups so long output is broken into 60-character chunks.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Base64Encoder2 {
    private static final char[] ALPHABET;

    static {
        AppMethodBeat.i(58192);
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        AppMethodBeat.o(58192);
    }

    public static String encode(byte[] bArr) {
        AppMethodBeat.i(58172);
        int length = bArr.length;
        StringBuilder sb = new StringBuilder((bArr.length * 3) / 2);
        // i is the last index at which three whole bytes remain; for an empty array it is -3, the
        // loop never runs and the result is an empty string.
        int i = length - 3;
        int i3 = 0;
        loop0:
        while (true) {
            // number of 4-char groups written on the current line; a space follows every 15
            int i4 = 0;
            while (i3 <= i) {
                int i5 = ((bArr[i3] & 0xff) << 16) | ((bArr[i3 + 1] & 0xff) << 8) | ((bArr[i3 + 2] & 0xff) << 0);
                char[] cArr = ALPHABET;
                sb.append(cArr[(i5 >> 18) & 63]);
                sb.append(cArr[(i5 >> 12) & 63]);
                sb.append(cArr[(i5 >> 6) & 63]);
                sb.append(cArr[(i5 >> 0) & 63]);
                i3 += 3;
                // The 15th group of a run appends the space and restarts loop0, which resets i4 to
                // 0.
                if (i4 >= 14) {
                    sb.append(" ");
                    continue loop0;
                }
                i4++;
            }
            // One or two leftover bytes are padded: 5 bytes give one full group, then bytes 3 and
            // 4 become three characters plus '='.
            int i6 = 0 + length;
            if (i3 == i6 - 2) {
                int i7 = ((bArr[i3 + 1] & 0xff) << 8) | ((bArr[i3] & 0xff) << 16);
                char[] cArr2 = ALPHABET;
                sb.append(cArr2[(i7 >> 18) & 63]);
                sb.append(cArr2[(i7 >> 12) & 63]);
                sb.append(cArr2[(i7 >> 6) & 63]);
                sb.append("=");
            } else if (i3 == i6 - 1) {
                int i8 = (bArr[i3 + 0] & 0xff) << 16;
                char[] cArr3 = ALPHABET;
                sb.append(cArr3[(i8 >> 18) & 63]);
                sb.append(cArr3[(i8 >> 12) & 63]);
                sb.append("==");
            }
            String sb2 = sb.toString();
            AppMethodBeat.o(58172);
            return sb2;
        }
    }
}
