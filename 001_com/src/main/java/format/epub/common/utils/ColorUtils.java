package format.epub.common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads CSS colours.
 */
public final class ColorUtils {
    private static final Map<String, Integer> NAMES = new HashMap<>();

    static {
        NAMES.put("black", 0xFF000000);
        NAMES.put("white", 0xFFFFFFFF);
        NAMES.put("red", 0xFFFF0000);
        NAMES.put("green", 0xFF008000);
        NAMES.put("blue", 0xFF0000FF);
        NAMES.put("yellow", 0xFFFFFF00);
        NAMES.put("gray", 0xFF808080);
        NAMES.put("grey", 0xFF808080);
        NAMES.put("silver", 0xFFC0C0C0);
        NAMES.put("maroon", 0xFF800000);
        NAMES.put("purple", 0xFF800080);
        NAMES.put("orange", 0xFFFFA500);
        NAMES.put("navy", 0xFF000080);
        NAMES.put("teal", 0xFF008080);
        NAMES.put("transparent", 0x00000000);
    }

    private ColorUtils() {
    }

    /**
     * The ARGB value of a CSS colour: "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)",
     * "rgba(r,g,b,a)" or a colour name.
     *
     * @throws IllegalArgumentException for a null or unreadable colour
     */
    public static int parseColor(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no colour");
        }
        String color = text.trim().toLowerCase(Locale.US);
        Integer named = NAMES.get(color);
        if (named != null) {
            return named;
        }
        if (color.startsWith("#")) {
            String hex = color.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            if (hex.length() == 6) {
                return 0xFF000000 | Integer.parseInt(hex, 16);
            }
            if (hex.length() == 8) {
                return (int) Long.parseLong(hex, 16);
            }
        } else if (color.startsWith("rgb")) {
            int open = color.indexOf('(');
            int close = color.indexOf(')');
            if (open > 0 && close > open) {
                String[] parts = color.substring(open + 1, close).split(",");
                if (parts.length >= 3) {
                    int r = channel(parts[0]);
                    int g = channel(parts[1]);
                    int b = channel(parts[2]);
                    int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                    return (clamp(a) << 24) | (r << 16) | (g << 8) | b;
                }
            }
        }
        throw new IllegalArgumentException("unknown colour: " + text);
    }

    private static int channel(String part) {
        String value = part.trim();
        if (value.endsWith("%")) {
            return clamp(Math.round(Float.parseFloat(value.substring(0, value.length() - 1)) * 255 / 100));
        }
        return clamp(Integer.parseInt(value));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public static int toArgb(ColorValue color) {
        return color.argb;
    }
}
