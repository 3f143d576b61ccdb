package format.epub.common.formats.css;

import format.epub.common.text.model.TextMark;

/**
 * Reads CSS length values.
 */
public final class CssParser {
    private CssParser() {
    }

    /**
     * Parses a length such as "12px", "1.5em", "50%" or "10pt" into values[0] (hundredths for em
     * and ex, whole units otherwise) and units[0] (a TextMark unit code). A bare number counts as
     * pixels.
     *
     * @throws NumberFormatException when the number part cannot be read
     */
    public static void parseValue(String text, short[] values, byte[] units) {
        String value = text.trim().toLowerCase();
        byte unit;
        String number;
        if (value.endsWith("%")) {
            unit = TextMark.SIZE_UNIT_PERCENT;
            number = value.substring(0, value.length() - 1);
        } else if (value.endsWith("em")) {
            unit = TextMark.SIZE_UNIT_EM_100;
            number = value.substring(0, value.length() - 2);
        } else if (value.endsWith("ex")) {
            unit = TextMark.SIZE_UNIT_EX_100;
            number = value.substring(0, value.length() - 2);
        } else if (value.endsWith("pt")) {
            unit = TextMark.SIZE_UNIT_POINT;
            number = value.substring(0, value.length() - 2);
        } else if (value.endsWith("px")) {
            unit = TextMark.SIZE_UNIT_PIXEL;
            number = value.substring(0, value.length() - 2);
        } else {
            unit = TextMark.SIZE_UNIT_PIXEL;
            number = value;
        }
        double size = Double.parseDouble(number.trim());
        if (unit == TextMark.SIZE_UNIT_EM_100 || unit == TextMark.SIZE_UNIT_EX_100) {
            size *= 100;
        }
        values[0] = (short) Math.round(size);
        units[0] = unit;
    }
}
