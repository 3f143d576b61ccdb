package com.jaltelio.richtext.emoji.glide;

import android.graphics.drawable.Drawable;

/**
 * A PlaceholderDrawable whose placeholder is a drawable taken from the app's resources.
 */
public class ResourceDrawable extends PlaceholderDrawable {

    public ResourceDrawable(Drawable resourceDrawable) {
        super(resourceDrawable);
    }
}
