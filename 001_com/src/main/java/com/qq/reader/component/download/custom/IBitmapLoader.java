package com.qq.reader.component.download.custom;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads an image by URL, scaled down to about the given size; the callback runs on the main
 * thread, with null when the image could not be had.
 */
public interface IBitmapLoader {

    void loadBitmap(String url, int maxWidth, int maxHeight, Context context, Callback callback);

    interface Callback {
        void onLoaded(Bitmap bitmap);
    }
}
