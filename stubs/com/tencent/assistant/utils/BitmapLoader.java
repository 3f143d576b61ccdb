// Stand-in for the app-store "super app" SDK's bitmap loader (not served): decodes a picture that
// the SDK ships in the app's assets; null when the asset is not there (this build ships none of the
// SDK's pictures).
package com.tencent.assistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public Bitmap loadBitmap(String assetName) {
        if (context == null || assetName == null || assetName.length() == 0) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
