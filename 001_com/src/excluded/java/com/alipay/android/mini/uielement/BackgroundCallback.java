/*
 * Image-load callback that sets the target's view background to the loaded drawable resource id
 * once loading succeeds. Start, failure and cancellation leave the view unchanged.
 */
package com.alipay.android.mini.uielement;

final class BackgroundCallback extends DrawableLoader.ImageLoadTarget {
    final BackgroundTarget target;

    BackgroundCallback(BackgroundTarget backgroundTarget) {
        this.target = backgroundTarget;
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onResourceLoaded(int drawableId) {
        BackgroundTarget.getView(this.target).setBackgroundResource(drawableId);
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onLoadCancelled() {
    }
}
