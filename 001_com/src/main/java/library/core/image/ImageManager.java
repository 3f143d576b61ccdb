package library.core.image;

import format.epub.common.image.ZLAbstractImage;
import format.epub.common.image.ZLImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one ImageData per image key.
 */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    private final Map<String, ImageData> cache = new HashMap<>();

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The data of image, or null for an image that cannot be read as a stream.
     */
    public synchronized ImageData getImageData(ZLImage image) {
        if (!(image instanceof ZLAbstractImage)) {
            return null;
        }
        String key = image.getKey();
        ImageData data = cache.get(key);
        if (data == null) {
            data = new ImageData((ZLAbstractImage) image);
            cache.put(key, data);
        }
        return data;
    }
}
