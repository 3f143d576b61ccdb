package com.ixlefen.component.imageloader.strategy;

import android.graphics.drawable.Drawable;

/**
 * Result of a load into a view or a preload: called with the drawable that was loaded, or with
 * the reason the load failed.
 */
public interface ImageLoadListener2 {

    void onSuccess(Drawable drawable);

    void onFail(String msg);
}
