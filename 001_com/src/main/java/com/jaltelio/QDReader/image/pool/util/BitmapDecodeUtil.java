package com.jaltelio.QDReader.image.pool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Sizes for a sampled decode, and whether a pooled bitmap can take the decoded pixels (inBitmap).
 */
public class BitmapDecodeUtil {

    /**
     * The largest power of two that keeps both sides of the decoded image at or above the requested
     * size; 1 when the image is already no larger or a requested side is not positive.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * From KitKat a mutable bitmap whose allocation holds the sampled image can be reused; before
     * that only one of the very same size, with no sampling.
     */
    public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (candidate == null || !candidate.isMutable()) {
            return false;
        }
        int sample = Math.max(1, targetOptions.inSampleSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int width = targetOptions.outWidth / sample;
            int height = targetOptions.outHeight / sample;
            Bitmap.Config config = targetOptions.inPreferredConfig != null ? targetOptions.inPreferredConfig : candidate.getConfig();
            long byteCount = (long) width * height * getBytesPerPixel(config);
            return byteCount <= candidate.getAllocationByteCount();
        }
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && sample == 1;
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 4;
    }
}
