package com.jaltelio.QDReader.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ACache;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the reader theme (QDReaderThemeManager): decoding theme images from files,
 * building a page-sized background from a nine-patch or a plain image, and a file cache of the
 * last built background (kept in {@link ACache} as PNG bytes, so it survives a restart).
 * Every method returns null rather than throwing when a bitmap cannot be decoded or built
 * (missing file, corrupt data, out of memory).
 */
public class BitmapLoader {

    private BitmapLoader() {
    }

    /** Decodes the image file at path; null if it is missing or cannot be decoded. */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Builds a width x height bitmap from a nine-patch source: its stretchable areas are stretched
     * by {@link NinePatch}. A source without a nine-patch chunk (e.g. decoded from an uncompiled
     * .9.png) is scaled as a whole instead.
     */
    public static Bitmap createNinePatchBitmap(int width, int height, Bitmap source) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        byte[] chunk = source.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return scaleBitmap(source, width, height);
        }
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            new NinePatch(source, chunk, null).draw(canvas, new Rect(0, 0, width, height));
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Scales the source to exactly width x height (filtered); the source itself is left as is. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        try {
            return Bitmap.createScaledBitmap(source, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Stores the bitmap under key in the file cache (PNG, lossless). */
    public static void saveBitmapCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            ACache.get(ApplicationContext.getInstance()).put(key, out.toByteArray());
        }
    }

    /** Reads the bitmap stored under key by {@link #saveBitmapCache}; null if there is none. */
    public static Bitmap readBitmapCache(String key) {
        if (key == null) {
            return null;
        }
        byte[] data = ACache.get(ApplicationContext.getInstance()).getAsBinary(key);
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
