/*
 * Shrinks bitmaps to fit memory limits. limitBitmapSize measures a bitmap with getBitmapSize and,
 * when it is over the byte limit, hands it to scaleBitmap, which builds a smaller copy and
 * recycles the source. decodeSampledBitmap works on its own: it first reads only an image file's
 * bounds, picks a sample size from the longer side and the aspect ratio, then decodes the file at
 * that reduced size.
 */
package com.jaltelio.QDReader.component.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapUtils {
    /**
     * Returns the same instance when it is null, recycled or already within limitSizeByte;
     * otherwise use the returned bitmap in place of the argument, because the argument may have
     * been recycled.
     */
    public static Bitmap limitBitmapSize(Bitmap bitmap, int limitSizeByte) {
        AppMethodBeat.i(117527);
        if (bitmap != null && !bitmap.isRecycled()) {
            int byteCount = getBitmapSize(bitmap);
            if (byteCount > limitSizeByte) {
                bitmap = scaleBitmap(bitmap, byteCount, limitSizeByte);
            }

            AppMethodBeat.o(117527);
            return bitmap;
        } else {
            AppMethodBeat.o(117527);
            return bitmap;
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, int bitmapSize, int limitSizeByte) {
        AppMethodBeat.i(117528);
        if (origin != null) {
            try {
                if (!origin.isRecycled() && bitmapSize > limitSizeByte) {
                    // The ratio is applied to each side, so the byte count falls by its square:
                    // 8,000,000 bytes with a 2,000,000 limit gives 0.25, which turns 2000x1000
                    // into 500x250 at about 500,000 bytes.
                    double scale = (double) limitSizeByte / (double) bitmapSize;
                    Bitmap scaled = Bitmap.createScaledBitmap(origin, (int) ((double) origin.getWidth() * scale), (int) ((double) origin.getHeight() * scale), true);
                    // createScaledBitmap can return the source itself when the size does not
                    // change, so the source is recycled only when a distinct copy came back.
                    if (!origin.equals(scaled) && !origin.isRecycled()) {
                        origin.recycle();
                    }
                    AppMethodBeat.o(117528);
                    return scaled;
                }
            } catch (OutOfMemoryError e) {
                Logger.exception(e);
            } catch (Exception e) {
                Logger.exception(e);
            }

            AppMethodBeat.o(117528);
            return origin;
        } else {
            AppMethodBeat.o(117528);
            return origin;
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        AppMethodBeat.i(117529);
        int size;
        // From KitKat the size of the whole backing allocation is used; older releases approximate
        // it as row stride times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            size = bitmap.getAllocationByteCount();
            AppMethodBeat.o(117529);
            return size;
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
            AppMethodBeat.o(117529);
            return size;
        }
    }

    public static Bitmap decodeSampledBitmap(String pathName) {
        AppMethodBeat.i(117526);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Rounding odd sides up can cross a threshold: a longest side of 1663 becomes 1664 and
        // takes sample size 2.
        if (width % 2 == 1) {
            width++;
        }

        if (height % 2 == 1) {
            height++;
        }

        int min = Math.min(width, height);
        int max = Math.max(width, height);
        int be = 1;
        float scale = (float) min / (float) max;
        // Worked cases: 3000x4000 has ratio 0.75 and gets sample 2; a ratio of exactly 0.5625
        // falls to the next branch, so 1080x1920 gets 1920/1280 = 1; 1000x3000 has ratio about
        // 0.333 and gets ceil(3000/3840) = 1.
        if (scale <= 1.0F && scale > 0.5625F) {
            if (max < 1664) {
                be = 1;
            } else if (max >= 1664 && max < 4990) {
                be = 2;
            } else if (max > 4990 && max < 10240) {
                be = 4;
            } else {
                be = max / 1280;
                if (be == 0) {
                    be = 1;
                }
            }
        } else if (scale <= 0.5625F && scale > 0.5F) {
            be = max / 1280;
            if (be == 0) {
                be = 1;
            }
        } else {
            be = (int) Math.ceil(max / (1280.0 / scale));
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        AppMethodBeat.o(117526);
        return bitmap;
    }
}
