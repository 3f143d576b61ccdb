/*
 * Wraps a GifDrawable as a Glide resource. Glide can size it for its memory cache, prepare its
 * first frame before display, and release its native memory when it is evicted.
 */
package com.jaltelio.QDReader.extras;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.tencent.matrix.trace.core.AppMethodBeat;

import pl.droidsonroids.gif.GifDrawable;

class KoralGifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    KoralGifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        AppMethodBeat.i(8537);
        // getAllocationByteCount returns a long, so the cast truncates values above
        // Integer.MAX_VALUE.
        int size = (int) drawable.getAllocationByteCount();
        AppMethodBeat.o(8537);
        return size;
    }

    @Override
    public void initialize() {
        AppMethodBeat.i(8550);
        drawable.seekToFrameAndGet(0).prepareToDraw();
        AppMethodBeat.o(8550);
    }

    @Override
    public void recycle() {
        AppMethodBeat.i(8544);
        // The animation is stopped before recycle releases the frame data.
        drawable.stop();
        drawable.recycle();
        AppMethodBeat.o(8544);
    }
}
