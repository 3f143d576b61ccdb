package app.security.util;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line (no line breaks); app.security.util.codec.CodecUtil.decode
 * reverses it.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
