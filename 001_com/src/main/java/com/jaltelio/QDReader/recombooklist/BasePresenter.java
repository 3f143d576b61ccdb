package com.jaltelio.QDReader.recombooklist;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Base of the presenters of this package: keeps the attached view through a WeakReference, so a
 * request callback that comes back after the screen is gone finds no view (isViewAttached() false)
 * instead of keeping the screen alive.
 */
public abstract class BasePresenter<V> {
    private Reference<V> viewRef;

    protected void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * Safe to call more than once. After it, getView() returns null and isViewAttached() is false.
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * The attached view, or null once it is detached or collected.
     */
    V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
