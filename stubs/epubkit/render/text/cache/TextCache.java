// Stands in for the epub engine's text cache, which the first commit does not hold: holds measured text by key until cleared.
package epubkit.render.text.cache;

import java.util.HashMap;
import java.util.Map;

public final class TextCache {
    private static final Map<String, Object> ENTRIES = new HashMap<>();

    private TextCache() {
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }
}
