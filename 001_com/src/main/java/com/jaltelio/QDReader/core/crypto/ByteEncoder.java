package com.jaltelio.QDReader.core.crypto;

import android.util.Base64;

/**
 * Bytes as Base64 text (no line breaks) for storing and sending, and back.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
