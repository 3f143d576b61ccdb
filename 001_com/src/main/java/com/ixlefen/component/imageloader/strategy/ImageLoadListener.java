package com.ixlefen.component.imageloader.strategy;

import android.graphics.Bitmap;

/**
 * Result of a bitmap load (YWImageLoader.getBitmapAsync and the like): called on the main thread
 * with the decoded bitmap, or with the reason the load failed.
 */
public interface ImageLoadListener {

    void onSuccess(Bitmap bitmap);

    void onFail(String msg);
}
