package com.dev.component.pag;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that puts the loaded drawable (a picture or a PAG animation) into a
 * FusionImageView; a PAG animation plays repeatCount times (0: for ever).
 */
public class FusionImageViewTarget extends CustomViewTarget<FusionImageView, Drawable> {

    private final int repeatCount;

    public FusionImageViewTarget(@NonNull FusionImageView view) {
        this(view, 0);
    }

    public FusionImageViewTarget(@NonNull FusionImageView view, int repeatCount) {
        super(view);
        this.repeatCount = repeatCount;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (resource instanceof PAGDrawable) {
            ((PAGDrawable) resource).setRepeatCount(repeatCount);
        }
        view.setImageDrawable(resource);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.stop();
        view.setImageDrawable(placeholder);
    }
}
