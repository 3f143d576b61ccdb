// Stands in for the epub engine's line cache, which the first commit does not hold: holds laid-out lines by key until cleared.
package epubkit.render.text.cache;

import java.util.HashMap;
import java.util.Map;

public final class LineCache {
    private static final Map<String, Object> ENTRIES = new HashMap<>();

    private LineCache() {
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }
}
