// Stand-in for the app-store "super app" SDK's background setter (not served): gives a view the
// style's background picture from the assets (the default picture when the style names none); the
// view keeps its background when the picture is not there.
package com.tencent.assistant.oem.superapp.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.assistant.manager.AssetDrawableManager;

public final class BackgroundLoader {

    private static final BackgroundLoader INSTANCE = new BackgroundLoader();

    public static BackgroundLoader getInstance() {
        return INSTANCE;
    }

    public void setBackground(View view, String defaultAsset, String styleAsset) {
        if (view == null) {
            return;
        }
        Drawable drawable = AssetDrawableManager.getInstance().getDrawable(
                TextUtils.isEmpty(styleAsset) ? defaultAsset : styleAsset);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }
}
