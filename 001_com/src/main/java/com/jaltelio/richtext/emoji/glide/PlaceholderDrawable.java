package com.jaltelio.richtext.emoji.glide;

import android.graphics.drawable.Drawable;

/**
 * Shows a placeholder until setLoadedDrawable puts the loaded image in its place.
 */
public class PlaceholderDrawable extends GlideEmojiDrawable {

    public PlaceholderDrawable(Drawable placeholder) {
        super(placeholder);
    }

    public void setLoadedDrawable(Drawable loaded) {
        setCurrent(loaded, true);
    }
}
