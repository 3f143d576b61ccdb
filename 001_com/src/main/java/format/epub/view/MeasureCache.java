package format.epub.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Widths of measured runs of text, by font and text. Widths depend on the font size, so the
 * cache is cleared whenever that changes.
 */
public final class MeasureCache {
    private static final int MAX_ENTRIES = 4096;
    private static final Map<String, Float> WIDTHS = new HashMap<>();

    private MeasureCache() {
    }

    static synchronized Float get(String key) {
        return WIDTHS.get(key);
    }

    static synchronized void put(String key, float width) {
        if (WIDTHS.size() >= MAX_ENTRIES) {
            WIDTHS.clear();
        }
        WIDTHS.put(key, width);
    }

    public static synchronized void clear() {
        WIDTHS.clear();
    }
}
