/*
 * Glide target of a fixed size that sets the loaded Drawable on the ImageView passed to the
 * constructor.
 */
package com.jaltelio.QDReader.component.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 获取book type Drawable
 */
final class QDBookTypeHelper$1 extends SimpleTarget<Drawable> {
    final ImageView imageView;

    /**
     * width and height go to SimpleTarget as the size to load at. The ImageView is held until the
     * resource is ready.
     */
    QDBookTypeHelper$1(int width, int height, ImageView imageView) {
        super(width, height);
        this.imageView = imageView;
    }

    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        AppMethodBeat.i(141095);
        imageView.setImageDrawable(resource);
        AppMethodBeat.o(141095);
    }
}
