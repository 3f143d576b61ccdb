/*
 * Glide target that puts a loaded PAGFile into the PAGView of a PAGWrapperView and plays it with
 * the configured repeat count. resourceLoaded records whether a file reached the PAGView. It gates
 * the lifecycle callbacks, so onStart and onStop only touch playback after a successful load.
 * Clearing the request stops playback and frees the view's cache.
 */
package com.dev.component.pag;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PAGViewTarget extends CustomViewTarget {

    /**
     * Reset to false on load failure; set to true only when the typed onResourceReady finds a
     * PAGView.
     */
    private boolean resourceLoaded = false;

    /**
     * Stays 0 when built with the one-argument constructor.
     */
    private int repeatCount;

    public PAGViewTarget(@NonNull PAGWrapperView view) {
        super(view);
    }

    public PAGViewTarget(PAGWrapperView pagWrapperView, int repeatCount) {
        super(pagWrapperView);
        this.repeatCount = repeatCount;
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        resourceLoaded = false;
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        AppMethodBeat.i(129305);
        ((PAGWrapperView) view).stopPlayback();
        ((PAGWrapperView) view).freeCache();
        AppMethodBeat.o(129305);
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        AppMethodBeat.i(129309);
        // The cast selects the typed overload, which subclasses may override.
        onResourceReady((PAGFile) resource, transition);
        AppMethodBeat.o(129309);
    }


    @Override
    public void onStart() {
        AppMethodBeat.i(129307);
        if (resourceLoaded) {
            ((PAGWrapperView) view).play();
        }
        AppMethodBeat.o(129307);
    }


    @Override
    public void onStop() {
        AppMethodBeat.i(129308);
        if(resourceLoaded) {
            ((PAGWrapperView) view).stopPlayback();
        }
        AppMethodBeat.o(129308);
    }


    public void onResourceReady(@NonNull PAGFile resource, @Nullable Transition<? super PAGFile> transition) {
        AppMethodBeat.i(129306);
        PAGView pagView = ((PAGWrapperView) view).getPAGView();
        // A null PAGView means placeholder mode: the file is dropped and resourceLoaded stays
        // false.
        if (pagView != null) {
            pagView.setFile(resource);
            pagView.setRepeatCount(repeatCount);
            pagView.play();
            resourceLoaded = true;
        }
        AppMethodBeat.o(129306);
    }

}
