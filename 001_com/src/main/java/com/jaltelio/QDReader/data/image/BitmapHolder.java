package com.jaltelio.QDReader.data.image;

import android.graphics.Bitmap;

/**
 * One entry of BitmapCache's LRU tier: the cached bitmap and the add flag it was put with.
 */
public class BitmapHolder {
    public final Bitmap bitmap;
    public final boolean add;

    public BitmapHolder(Bitmap bitmap, boolean add) {
        this.bitmap = bitmap;
        this.add = add;
    }
}
