package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the old-generation views and screens (colour picker, tab centre, base screen):
 * blank bitmaps to draw on, a transformed copy, and an image file decoded.
 */
public class BitmapUtil {

    /** A blank mutable bitmap of the given size. */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /** The width x height area of source from its top-left corner, transformed by matrix (filtered). */
    public static Bitmap createTransformedBitmap(Bitmap source, int width, int height, Matrix matrix) {
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /** The image file at path, or null when there is none or it cannot be decoded. */
    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
