/*
 * Two-tier in-memory bitmap store. The strong tier is an LruCache of BitmapHolder bounded in
 * bytes; the soft tier is a 40-entry, access-ordered map of soft references. getBitmap checks the
 * strong tier, then the soft tier, and drops soft entries whose bitmap has been collected.
 * putBitmap writes only the strong tier and skips any key that either tier already resolves. The
 * soft map is available to the package through getSoftCache; this class only reads and prunes it.
 */
package com.jaltelio.QDReader.data;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import com.jaltelio.QDReader.data.image.BitmapDecoder;
import com.jaltelio.QDReader.data.image.BitmapHolder;
import com.jaltelio.QDReader.core.util.Logger;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class BitmapCache {
    private static final LinkedHashMap<String, SoftReference<Bitmap>> softCache = new LruBitmapMap();
    private static LruCache<String, BitmapHolder> lruCache;

    static LinkedHashMap getSoftCache() {
        return softCache;
    }

    private static void ensureCache() {
        if (lruCache == null) {
            // Created lazily on first use, so every method that touches lruCache calls ensureCache
            // first; capacity is an eighth of maxMemory.
            lruCache = new LruCache<String, BitmapHolder>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapHolder value) {
                    // Sizes are in bytes, checked against the maxMemory/8 budget: a bitmap with
                    // 400 row bytes and 50 rows counts as 20000.
                    return value.bitmap.getRowBytes() * value.bitmap.getHeight();
                }
            };
        }
    }

    public static Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        ensureCache();
        BitmapHolder bitmapHolder = lruCache.get(key);
        Logger.log("QDBitmapManager:getBitmap:" + key + "   " + bitmapHolder);
        if (bitmapHolder == null) {
            // The lock is needed because get on an access-ordered LinkedHashMap reorders entries,
            // which is a structural change.
            synchronized (softCache) {
                SoftReference<Bitmap> reference = softCache.get(key);
                if (reference == null) {
                    return null;
                }
                Bitmap bitmap = reference.get();
                if (bitmap != null) {
                    return bitmap;
                }
                // The entry is pruned so the 40 slots are not held by cleared references.
                softCache.remove(key);
                return null;
            }
        }
        return bitmapHolder.bitmap;
    }

    public static void removeBitmap(String key) {
        ensureCache();
        Logger.log("QDBitmapManager:removeBitmap:" + key);
        // Removes from the strong tier only; a soft entry under the same key can still be returned
        // by getBitmap.
        lruCache.remove(key);
    }

    public static void clear() {
        ensureCache();
        Logger.log("QDBitmapManager:clear");
        // Clears the strong tier only; the soft tier is left as it is.
        lruCache.evictAll();
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        putBitmap(key, bitmap, false);
    }

    public static void putBitmap(String key, Bitmap bitmap, boolean add) {
        try {
            if (key != null && bitmap != null && !bitmap.isRecycled()) {
                ensureCache();
                // An existing key is never overwritten, so a new bitmap for a key already cached
                // is dropped.
                if (getBitmap(key) == null) {
                    Logger.log("QDBitmapManager:addBitmap:" + key + "   size:" + lruCache.size() + "   max:" + lruCache.maxSize());
                    lruCache.put(key, new BitmapHolder(bitmap, add));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCacheStats() {
        try {
            // Reports this rather than calling ensureCache, so asking for stats does not create
            // the cache.
            if (lruCache == null) {
                return "CACHE is null";
            }
            long softCacheSize = 0;
            int nullCount = 0;
            // Walk the values directly: get() on the access-ordered map would reorder it mid-iteration
            Iterator<SoftReference<Bitmap>> it = softCache.values().iterator();
            while (it.hasNext()) {
                Bitmap bitmap = it.next().get();
                if (bitmap == null || bitmap.isRecycled()) {
                    nullCount++;
                } else {
                    softCacheSize += (long) (bitmap.getRowBytes() * bitmap.getHeight());
                }
            }
            return "decodeStreamIndex:" + BitmapDecoder.decodeStreamIndex + "   bitmapCreateIndex:" + BitmapDecoder.bitmapCreateIndex + "   decodeByteArrayIndex:" + BitmapDecoder.decodeByteArrayIndex + "  lru size:" + lruCache.size() + "  putCount:" + lruCache.putCount() + "  createCount:" + lruCache.createCount() + "  evictionCount:" + lruCache.evictionCount() + "  " + lruCache.toString() + "\nSoftBitmapCache count:" + softCache.size() + "   null count:" + nullCount + "  size:" + softCacheSize;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the report yields an empty string.
            return "";
        }
    }
}
