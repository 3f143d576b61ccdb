// Stand-in for the outside text codec helper (package shared.codec.text.util), which no registry
// serves: decodes bytes to a String in the named charset.
package shared.codec.text.util;

import java.io.UnsupportedEncodingException;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] bytes, String charsetName) throws UnsupportedEncodingException {
        return bytes == null ? null : new String(bytes, charsetName);
    }
}
