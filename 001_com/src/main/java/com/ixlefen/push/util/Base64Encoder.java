package com.ixlefen.push.util;

import android.util.Base64;

/**
 * Base64 text of bytes on one line, without line breaks.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
