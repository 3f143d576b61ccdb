/*
 * Decodes a byte range into a Bitmap in two passes. The first pass reads only the image
 * dimensions. The sample size is then worked out from those dimensions and the requested size.
 * Before the second pass, a matching bitmap may be taken from BitmapPool for the decoder to reuse.
 * If decoding with the reused bitmap throws, the decode is tried once more without it.
 */
package com.jaltelio.QDReader.image.pool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.jaltelio.QDReader.image.pool.util.BitmapDecodeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapDecoder {

    public static Bitmap decodeSampled(byte[] byteArray, int offset, int length, int reqWidth, int reqHeight, Bitmap.Config inPreferredConfig) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        AppMethodBeat.i(116624);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
        // no pixels. Its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, offset, length, options);

        // The sample size is derived from the full dimensions read above and the requested width
        // and height.
        options.inSampleSize = BitmapDecodeUtil.calculateInSampleSize(options, reqWidth, reqHeight);
        // Pooled reuse is tried only when the SDK is above HONEYCOMB, so API 11 itself skips this
        // block.
        if (sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
            // With a null config the Options default stays in place, and that same config is what
            // the pool is asked for.
            if (inPreferredConfig != null) {
                options.inPreferredConfig = inPreferredConfig;
            }
            // The pool is queried with the full, unsampled dimensions. canUseForInBitmap then
            // decides whether that bitmap can hold the sampled result.
            Bitmap inBitmap = BitmapPool.getBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            if (inBitmap != null) {
                if (BitmapDecodeUtil.canUseForInBitmap(inBitmap, options)) {
                    DebugLog2.log("GlideBitmapPool", DebugLog2.DEFAULT_LEVEL, " canUseForInBitmap : " + inBitmap);
                    options.inBitmap = inBitmap;
                }
            }
        }
        // This must be reset, or the second pass would again return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(byteArray, offset, length, options);
            AppMethodBeat.o(116624);
            return bitmap;
        } catch (Exception e) {
            if (sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
                options.inBitmap = null;
            }
            bitmap = BitmapFactory.decodeByteArray(byteArray, offset, length, options);
        }
        AppMethodBeat.o(116624);
        return bitmap;
    }
}
