/*
 * Image-load listener that SplashActivity hands a display type and a path. On success it shows the
 * bitmap in the view from _access$100, gives the view from _access$200 one of two drawables and
 * caches the bitmap under the path.
 */
package com.jaltelio.QDReader.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

class SplashImageLoadCallback implements ImageLoadListener {
    final SplashActivity splashActivity;
    final int type;
    final String path;

    SplashImageLoadCallback(SplashActivity activity, int type, String path) {
        this.splashActivity = activity;
        this.type = type;
        this.path = path;
    }

    @Override
    public void onSuccess(@Nullable Bitmap bitmap) {
        AppMethodBeat.i(17911);
        SplashActivity._access$100(splashActivity).setVisibility(View.VISIBLE);
        SplashActivity._access$100(splashActivity).setImageBitmap(bitmap);
        // Type 0 selects ajh; any other value, 1 or -5 alike, selects aji.
        SplashActivity._access$200(splashActivity).setImageResource(type == 0 ? R.drawable.ajh : R.drawable.aji);
        ImageCache.put(path, bitmap);
        AppMethodBeat.o(17911);
    }

    @Override
    public void onFail(@Nullable String s) {

    }
}
