/*
 * Entry point for decoding image bytes into BitmapHolders through BitmapDecoder. It picks one
 * shared Bitmap.Config for those decodes, turns bitmaps into grayscale copies, and can empty the
 * shared BitmapPool. decodeBitmap relies on getDefaultConfig and on the pool that BitmapDecoder
 * draws from.
 */
package com.jaltelio.QDReader.image.holder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;

import com.jaltelio.QDReader.image.pool.BitmapDecoder;
import com.jaltelio.QDReader.image.pool.BitmapPool;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapLoader {

    /**
     * This field is filled in lazily by getDefaultConfig. It is volatile so that the value, once
     * written, is seen by other threads.
     */
    private static volatile Bitmap.Config defaultConfig;

    /**
     * The float width and height are cast to int, which truncates them: a width of 300.9 requests
     * 300 pixels. The decoded Bitmap, or null if decoding fails, is wrapped without any check.
     */
    public static BitmapHolder decodeBitmap(byte[] bytes, int offset, int length, float width, float height) throws OutOfMemoryError {
        AppMethodBeat.i(105584);
        BitmapHolder bitmapHolder = BitmapHolder.fromBitmap(BitmapDecoder.decodeSampled(bytes, offset, length, (int)width, (int)height, getDefaultConfig()));
        AppMethodBeat.o(105584);
        return bitmapHolder;
    }

    public static Bitmap.Config getDefaultConfig() {
        // Two threads making the first call at the same moment may both compute the value, but
        // they store the same config.
        if (defaultConfig == null) {
            // API levels 11 to 16 inclusive get ARGB_4444, which keeps alpha. Every other level,
            // including those below 11, gets RGB_565, which has no alpha channel and uses 2 bytes
            // per pixel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                defaultConfig = Bitmap.Config.ARGB_4444;
            } else {
                defaultConfig = Bitmap.Config.RGB_565;
            }
        }
        return defaultConfig;
    }

    /**
     * Returns a grayscale copy of the bitmap (zero saturation, same size, alpha kept); the source
     * is left as it is. A null bitmap gives null.
     */
    public static Bitmap toGrayBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output is always ARGB_8888, whatever the source config is, so a gray copy of an
        // RGB_565 bitmap takes twice as many bytes.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0f, 0f, paint);
        return gray;
    }

    /**
     * After clearPool, the next pool access creates a fresh, empty pool.
     */
    public static void clearPool() {
        AppMethodBeat.i(105598);
        BitmapPool.clear();
        AppMethodBeat.o(105598);
    }

}
