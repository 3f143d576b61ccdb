// Stands in for the epub engine's image cache, which the first commit does not hold: holds decoded page images by key until cleared.
package epubkit.render.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    private final Map<String, Bitmap> images = new HashMap<>();

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        images.clear();
    }
}
