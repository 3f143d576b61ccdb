package com.jaltelio.richtext.emoji.glide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A drawable that draws another one, stretched to its own bounds, and can swap it later (an emoji
 * image that Glide loads into place). isReady is true once a loaded image was set; getWidth and
 * getHeight give the current image's own size, for spans that keep its aspect ratio.
 */
public class GlideEmojiDrawable extends Drawable implements Drawable.Callback {

    private Drawable current;
    private boolean ready;

    public GlideEmojiDrawable(Drawable initial) {
        setCurrent(initial, false);
    }

    protected void setCurrent(Drawable drawable, boolean loaded) {
        if (current != null) {
            current.setCallback(null);
            if (current instanceof Animatable) {
                ((Animatable) current).stop();
            }
        }
        current = drawable;
        ready = loaded;
        if (current != null) {
            current.setCallback(this);
            current.setBounds(getBounds());
            if (current instanceof Animatable) {
                ((Animatable) current).start();
            }
        }
        invalidateSelf();
    }

    public Drawable getCurrentDrawable() {
        return current;
    }

    public boolean isReady() {
        return ready;
    }

    public int getWidth() {
        if (current != null && current.getIntrinsicWidth() > 0) {
            return current.getIntrinsicWidth();
        }
        return Math.max(1, getBounds().width());
    }

    public int getHeight() {
        if (current != null && current.getIntrinsicHeight() > 0) {
            return current.getIntrinsicHeight();
        }
        return Math.max(1, getBounds().height());
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        if (current != null) {
            current.setBounds(bounds);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (current != null) {
            current.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (current != null) {
            current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (current != null) {
            current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
