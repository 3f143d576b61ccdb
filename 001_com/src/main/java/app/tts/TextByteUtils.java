/*
 * Converts between UTF-16 character counts and UTF-8 byte counts of a string's prefix, returning
 * -1 for null text or an encoding failure.
 */
package app.tts;

public class TextByteUtils {
    /**
     * Encodes the first n characters; negative n gives 0 and n past the end gives the whole
     * string's bytes, so "a中" with n = 2 gives 1 + 3 = 4.
     */
    public static int utf8ByteLength(String text, int n) {
        int n2 = -1;
        if (text == null) {
            return -1;
        }
        n2 = 0;
        try {
            if (n >= 0 && text.length() >= n) {
                n2 = text.substring(0, n).getBytes("utf-8").length;
            } else if (n < 0) {
                n2 = 0;
            } else if (n > text.length()) {
                n2 = text.getBytes("utf-8").length;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            n2 = -1;
        }
        return n2;
    }

    /**
     * Decodes the first byteCount bytes and counts the characters; a cut inside a multi-byte
     * character decodes to one replacement character, so "a中" with 2 bytes gives 2.
     */
    public static int utf8CharCount(String text, int byteCount) {
        int n = -1;
        if (text == null) {
            return n;
        }
        n = 0;
        try {
            byte[] byteArray = text.getBytes("utf-8");
            if (byteCount < 0) {
                n = 0;
            } else {
                if (byteArray.length < byteCount) {
                    if (byteCount > byteArray.length) {
                        n = text.length();
                    }
                } else {
                    n = new String(byteArray, 0, byteCount, "utf-8").length();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            n = -1;
        }
        return n;
    }
}
