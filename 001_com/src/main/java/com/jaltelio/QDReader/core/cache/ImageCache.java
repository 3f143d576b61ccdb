package com.jaltelio.QDReader.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of decoded bitmaps (covers, splash images, the reader background), keyed
 * by URL, path or a fixed name. It holds at most an eighth of the heap, counted in bytes, and drops
 * the least recently used bitmaps first.
 */
public class ImageCache {

    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = sCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            sCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public static void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        sCache.put(key, bitmap);
    }

    public static void remove(String key) {
        if (key != null) {
            sCache.remove(key);
        }
    }

    public static Bitmap getBitmap(String key) {
        return get(key);
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public static void removeBitmap(String key) {
        remove(key);
    }

    /** Empties the cache, as when the system asks the app to free memory. */
    public static void clear() {
        sCache.evictAll();
    }

    public static void clearMemory() {
        clear();
    }
}
