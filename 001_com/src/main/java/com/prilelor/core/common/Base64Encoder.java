/*
 * Encodes bytes into standard Base64 text, turning each three input bytes into four six-bit
 * alphabet characters and padding a one- or two-byte tail with '='. A space is appended after
 * every 15 full groups (60 characters). Empty input returns an empty string.
 */
package com.prilelor.core.common;

public final class Base64Encoder {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    public static String encode(final byte[] data) {
        final int start = 0;
        final int len = data.length;

        final StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        final int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            // Packs three bytes into a 24-bit int; the & 0xff stops sign extension, so byte -1
            // contributes 255 rather than -1.
            final int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);

            i += 3;

            // a space after every 15 groups of four characters
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two bytes left, e.g. len 5 ends the loop at i = 3 = len - 2, giving three characters and
        // one '='.
        if (i == start + len - 2) {
            final int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            final int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }
}
