package com.jaltelio.QDReader.core.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.InputStream;
import com.jaltelio.QDReader.core.cache.ImageCache;

/**
 * Bitmap helpers of the reader, covers and avatars that keep what they build in the memory
 * {@link ImageCache} under the key the caller gives (e.g. "Res_" + resource id, "Circle_" + URL),
 * so the next lookup under that key finds it. An empty or null key builds without caching.
 * Methods that decode or build return null when the bitmap cannot be had (missing file, bad data);
 * an OutOfMemoryError is left to the callers, which catch it.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    private static Bitmap cached(String key) {
        return key == null || key.isEmpty() ? null : ImageCache.get(key);
    }

    private static Bitmap keep(String key, Bitmap bitmap) {
        if (key != null && !key.isEmpty() && bitmap != null) {
            ImageCache.put(key, bitmap);
        }
        return bitmap;
    }

    /** A blank mutable bitmap of the given size, cached under key. */
    public static Bitmap createBitmap(String key, int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return keep(key, Bitmap.createBitmap(width, height, config));
    }

    /** source scaled to width x height (see Bitmap.createScaledBitmap), cached under key. */
    public static Bitmap scaleBitmap(String key, Bitmap source, int width, int height, boolean filter) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        return keep(key, Bitmap.createScaledBitmap(source, width, height, filter));
    }

    /** The given area of source transformed by matrix (see Bitmap.createBitmap), cached under key. */
    public static Bitmap createBitmap(String key, Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        return keep(key, Bitmap.createBitmap(source, x, y, width, height, matrix, filter));
    }

    /** The width x height area of source at (x, y), cached under key. */
    public static Bitmap cropBitmap(String key, Bitmap source, int x, int y, int width, int height) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        return keep(key, Bitmap.createBitmap(source, x, y, width, height));
    }

    /** Decodes the image file at path; null if it is missing or cannot be decoded. */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /** The resource's bitmap cached under key, decoding it on the first call. */
    public static Bitmap decodeResource(Resources res, String key, int resId) {
        Bitmap bitmap = cached(key);
        if (bitmap == null) {
            bitmap = keep(key, BitmapFactory.decodeResource(res, resId));
        }
        return bitmap;
    }

    public static Bitmap getBitmap(Resources res, String key, int resId) {
        return decodeResource(res, key, resId);
    }

    public static Bitmap loadBitmap(Resources res, String key, int resId) {
        return decodeResource(res, key, resId);
    }

    /** Decodes the stream with opts (e.g. its inSampleSize) and caches the result under key. */
    public static Bitmap decodeToCache(Context context, String key, InputStream in, BitmapFactory.Options opts) {
        if (in == null) {
            return null;
        }
        return keep(key, BitmapFactory.decodeStream(in, null, opts));
    }

    /**
     * A size x size circle cut from the centre of source (scaled to cover it), cached under key.
     * When recycleSource is true the source is recycled once the circle is drawn.
     */
    public static Bitmap createCircleBitmap(String key, Bitmap source, int size, boolean recycleSource) {
        if (source == null || source.isRecycled() || size <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max(size * 1f / source.getWidth(), size * 1f / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - source.getWidth() * scale) / 2f, (size - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (recycleSource) {
            source.recycle();
        }
        return keep(key, result);
    }

    /**
     * The round avatar a danmaku is drawn with (DanmakuAvatarLoadCallback): the largest circle cut
     * from the centre of source, or null when there is no source.
     */
    public static Bitmap processAvatar(Bitmap source) {
        if (source == null) {
            return null;
        }
        return createCircleBitmap(null, source, Math.min(source.getWidth(), source.getHeight()), false);
    }
}
