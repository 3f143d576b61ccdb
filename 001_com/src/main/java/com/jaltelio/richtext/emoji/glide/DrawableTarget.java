package com.jaltelio.richtext.emoji.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that puts the loaded image into a PlaceholderDrawable, so a span holding the
 * placeholder shows the image once it arrives.
 */
public class DrawableTarget<T> extends CustomTarget<T> {

    private final PlaceholderDrawable placeholder;

    public DrawableTarget(PlaceholderDrawable placeholder) {
        this.placeholder = placeholder;
    }

    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
        placeholder.setLoadedDrawable(resource);
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        if (resource instanceof Drawable) {
            onResourceReady((Drawable) resource, (Transition) transition);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }
}
