package app.security.util.codec;

import android.util.Base64;

/**
 * Decodes the Base64 text that app.security.util.Base64Util.encode writes.
 */
public class CodecUtil {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
