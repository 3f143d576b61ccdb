package com.jaltelio.QDReader.image.holder;

import android.graphics.Bitmap;
import android.os.Build;

import com.jaltelio.QDReader.image.pool.BitmapDecoder;
import com.jaltelio.QDReader.image.pool.BitmapPool;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BitmapLoader {

    private static volatile Bitmap.Config defaultConfig;

    public static BitmapHolder decodeBitmap(byte[] bytes, int offset, int length, float width, float height) throws OutOfMemoryError {
        AppMethodBeat.i(105584);
        // The int cast truncates toward zero, so a width of 99.9 becomes 99.
        BitmapHolder bitmapHolder = BitmapHolder.fromBitmap(BitmapDecoder.decodeSampled(bytes, offset, length, (int)width, (int)height, getDefaultConfig()));
        AppMethodBeat.o(105584);
        return bitmapHolder;
    }

    /**
     * Chosen once and cached: ARGB_4444 on API 11 through 16, RGB_565 on all others. RGB_565 has
     * no alpha channel.
     */
    public static Bitmap.Config getDefaultConfig() {
        // No lock is taken. Racing threads compute the same value, so a repeated assignment
        // changes nothing.
        if (defaultConfig == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                defaultConfig = Bitmap.Config.ARGB_4444;
            } else {
                defaultConfig = Bitmap.Config.RGB_565;
            }
        }
        return defaultConfig;
    }

    public static void clearPool() {
        AppMethodBeat.i(105598);
        BitmapPool.clear();
        AppMethodBeat.o(105598);
    }

}
