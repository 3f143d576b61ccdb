package com.jaltelio.QDReader.data.image;

import android.graphics.Bitmap;

/**
 * Creates and scales bitmaps for the old image code and counts the bitmaps made, which
 * BitmapCache.getCacheStats reports.
 */
public class BitmapDecoder {
    public static int decodeStreamIndex;
    public static int bitmapCreateIndex;
    public static int decodeByteArrayIndex;

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        bitmapCreateIndex++;
        return Bitmap.createBitmap(width, height, config);
    }

    /** Returns a copy of bitmap scaled to width x height; filter smooths the scaling. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        bitmapCreateIndex++;
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
