/*
 * Stand-in for the number helpers of the sign-in SDK's base library (not served by any registry):
 * the one member the SDK's response parsers call.
 */
package base.common.util;

public class NumberUtils {

    /** The decimal int in text (surrounding spaces allowed), or defaultValue when there is none. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
