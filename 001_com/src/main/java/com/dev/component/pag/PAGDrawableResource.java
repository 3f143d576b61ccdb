/*
 * Glide resource for a PAGDrawable that reports a nominal size and shuts the drawable down when
 * Glide recycles it.
 */
package com.dev.component.pag;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.tencent.matrix.trace.core.AppMethodBeat;

class PAGDrawableResource extends DrawableResource<PAGDrawable> {
    PAGDrawableResource(PAGDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<PAGDrawable> getResourceClass() {
        return PAGDrawable.class;
    }

    @Override
    public int getSize() {
        // Glide reads this as bytes, so each entry weighs almost nothing in the memory cache.
        return 1;
    }

    @Override
    public void recycle() {
        AppMethodBeat.i(128869);
        // stop must come before release, which clears the animatable that stop forwards to.
        drawable.stop();
        drawable.release();
        AppMethodBeat.o(128869);
    }
}
