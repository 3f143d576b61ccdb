package format.epub.view;

import java.util.HashMap;
import java.util.Map;

/**
 * A fixed space of the given length, as the model's addSpace adds it. One instance is kept per
 * length.
 */
public final class SpaceElement extends ElementBase {
    private static final Map<Short, SpaceElement> CACHE = new HashMap<>();

    public final short length;

    private SpaceElement(short length) {
        this.length = length;
    }

    public static synchronized SpaceElement get(short length) {
        SpaceElement element = CACHE.get(length);
        if (element == null) {
            element = new SpaceElement(length);
            CACHE.put(length, element);
        }
        return element;
    }
}
