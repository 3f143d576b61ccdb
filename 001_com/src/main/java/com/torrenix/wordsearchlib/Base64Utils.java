package com.torrenix.wordsearchlib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 (without line breaks) of bytes or of a string's UTF-8 bytes.
 */
public class Base64Utils {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeUtf8Base64(String text) throws UnsupportedEncodingException {
        return encodeToString(text.getBytes("UTF-8"));
    }
}
