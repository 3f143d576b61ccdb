// Stand-in for the app-store "super app" SDK's asset drawable cache (not served): the SDK's
// pictures from the app's assets as drawables, each decoded once; null when the asset is not there
// (this build ships none of the SDK's pictures).
package com.tencent.assistant.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.utils.BitmapLoader;

import java.util.HashMap;
import java.util.Map;

public final class AssetDrawableManager {

    private static final AssetDrawableManager INSTANCE = new AssetDrawableManager();

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static AssetDrawableManager getInstance() {
        return INSTANCE;
    }

    public synchronized Drawable getDrawable(String assetName) {
        Context context = GlobalManager.self().getContext();
        if (context == null || assetName == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(assetName);
        if (bitmap == null) {
            bitmap = new BitmapLoader(context).loadBitmap(assetName);
            if (bitmap == null) {
                return null;
            }
            bitmaps.put(assetName, bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
