package com.jaltelio.QDReader.comic.screenshot.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.jaltelio.QDReader.core.image.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the image screens: read a picture file, scale a bitmap to a width, and save a
 * bitmap as a JPEG no larger than a given number of kilobytes.
 */
public class BitmapUtil {

    /**
     * Decodes the picture at path; null if it is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromPath(String path) {
        return BitmapLoader.decodeFile(path);
    }

    /**
     * The bitmap scaled to width, keeping its aspect ratio (800 x 600 to width 400 gives 400 x 300);
     * null when it cannot be scaled.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || bitmap.getWidth() <= 0) {
            return null;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return BitmapLoader.scaleBitmap(bitmap, width, height);
    }

    /**
     * Writes the bitmap to path as a JPEG of at most maxKb kilobytes: the quality starts at 100 and
     * drops by 10 (not below 10) until the picture fits. False when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int maxKb) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
        while (buffer.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            buffer.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            buffer.writeTo(out);
            return true;
        } catch (IOException e) {
            Log.w("BitmapUtil", "save failed: " + e.getMessage());
            return false;
        }
    }
}
