/*
 * Builds a QR code bitmap from a string and can stamp a second bitmap, shrunk and centred, on top
 * of it. loadBitmap encodes the text with QrCodeEncoder and passes the result to overlayBitmap
 * only when an overlay is given. Both steps return null on empty input or on an exception, so
 * callers must handle a null bitmap.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapComposer {
    public BitmapComposer() {
    }

    /**
     * Returns null when the base is null or has zero width or height. Returns the base unchanged
     * when the overlay is null or zero-sized. Otherwise it returns a new ARGB_8888 bitmap the size
     * of the base.
     */
    private static Bitmap overlayBitmap(Bitmap bitmap, Bitmap overLayBitmap) {
        AppMethodBeat.i(7752);
        if (bitmap == null) {
            AppMethodBeat.o(7752);
            return null;
        } else if (overLayBitmap == null) {
            AppMethodBeat.o(7752);
            return bitmap;
        } else {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int overLayBitmapWidth = overLayBitmap.getWidth();
            int overLayBitmapHeight = overLayBitmap.getHeight();
            if (bitmapWidth != 0 && bitmapHeight != 0) {
                if (overLayBitmapWidth != 0 && overLayBitmapHeight != 0) {
                    // overlay is scaled to a fifth of the base bitmap's width
                    float scale = 1.0F * (float) bitmapWidth / 5.0F;
                    // Worked example: a base 500 px wide gives 100, and an overlay 200 px wide
                    // then gives a scale of 0.5. Both axes use this factor, so the overlay keeps
                    // its aspect ratio.
                    scale /= (float) overLayBitmapWidth;
                    Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Bitmap composed = null;

                    try {
                        Canvas canvas = new Canvas(resultBitmap);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint) null);
                        // The canvas scales around the base's centre, and the overlay is drawn
                        // centred in unscaled space, so it stays centred after scaling. For a
                        // 500x500 base and a 200x200 overlay, it is drawn at (150,150) and after
                        // scaling spans 200..300 on each axis.
                        canvas.scale(scale, scale, (float) (bitmapWidth / 2), (float) (bitmapHeight / 2));
                        canvas.drawBitmap(overLayBitmap, (float) ((bitmapWidth - overLayBitmapWidth) / 2), (float) ((bitmapHeight - overLayBitmapHeight) / 2), (Paint) null);
                        canvas.save();
                        canvas.restore();
                        composed = resultBitmap;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    AppMethodBeat.o(7752);
                    return composed;
                } else {
                    AppMethodBeat.o(7752);
                    return bitmap;
                }
            } else {
                AppMethodBeat.o(7752);
                return null;
            }
        }
    }

    /**
     * A null or empty url returns null before any encoding. The same qrCodeMargin is passed for
     * all three margin arguments. Any exception from encoding or composing is printed, and null is
     * returned.
     */
    public static Bitmap loadBitmap(String url, int w, int h, Bitmap overLayBitmap, int qrCodeMargin) {
        AppMethodBeat.i(7765);
        if (url != null && !"".equals(url)) {
            try {
                QrCodeEncoder qrCodeEncoder = new QrCodeEncoder();
                Bitmap bitmap = qrCodeEncoder.encodeBitmap(url, w, h, qrCodeMargin, qrCodeMargin, qrCodeMargin, false);
                if (overLayBitmap != null) {
                    bitmap = overlayBitmap(bitmap, overLayBitmap);
                }

                AppMethodBeat.o(7765);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(7765);
                return null;
            }
        } else {
            AppMethodBeat.o(7765);
            return null;
        }
    }
}
