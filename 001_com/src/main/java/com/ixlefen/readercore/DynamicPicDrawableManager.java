package com.ixlefen.readercore;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The animated pictures (dynamic images) drawn on the reader's pages, by image key. The reader
 * empties it when it closes, stopping every animation that still runs.
 */
public class DynamicPicDrawableManager {

    private static final Map<String, Drawable> drawables = new HashMap<>();

    public static synchronized void clear() {
        for (Drawable drawable : drawables.values()) {
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            drawable.setCallback(null);
        }
        drawables.clear();
    }
}
