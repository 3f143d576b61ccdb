/*
 * Access-ordered LinkedHashMap capped at 40 entries: adding a 41st entry evicts the least recently
 * accessed one.
 */
package com.jaltelio.QDReader.data;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruBitmapMap extends LinkedHashMap<String, SoftReference<Bitmap>> {
    LruBitmapMap() {
        super(40, 0.75f, true);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> entry) {
        return size() > 40;
    }
}
