package com.jaltelio.QDReader.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ACache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** Decodes a drawable resource; null if it is no bitmap or cannot be decoded. */
    public static Bitmap load(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the image file at path for a width x height target: it is subsampled by the largest
     * power of two that keeps it at least as large as the target, and with scaleExactly it is then
     * scaled to exactly width x height. Null if the file is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, int width, int height, boolean scaleExactly) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && scaleExactly && width > 0 && height > 0) {
            return scaleBitmap(bitmap, width, height);
        }
        return bitmap;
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
    /** The clockwise rotation (0, 90, 180 or 270) that the photo's EXIF orientation asks for; 0 when it has none. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap turned clockwise by degree, as a new bitmap; the source itself when degree is 0,
     * null when it can't be built (tag names the caller in the log).
     */
    public static Bitmap rotate(String tag, Bitmap source, int degree) {
        if (source == null || degree % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.w("BitmapLoader", tag + " rotate failed: " + e.getMessage());
            return null;
        }
    }
    /** Writes the bitmap to path as a JPEG of the given quality (0-100); false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.w("BitmapLoader", "save failed: " + e.getMessage());
            return false;
        }
    }
}
