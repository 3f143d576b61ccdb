/*
 * Contract for a drawable that can serve several callbacks and report its frame duration.
 */
package com.jaltelio.richtext.emoji.glide;

import android.graphics.drawable.Drawable;

public interface MultiCallbackDrawable {
    void addCallback(Drawable.Callback callback);

    int getFrameDuration();

    boolean isShareable();

    void removeCallback(Drawable.Callback callback);
}
