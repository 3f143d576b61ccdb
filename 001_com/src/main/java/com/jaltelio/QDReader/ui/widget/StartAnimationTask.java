package com.jaltelio.QDReader.ui.widget;

/**
 * Starts the loading view's frame animation; posted to the view's handler so it starts after the
 * current layout pass.
 */
final class StartAnimationTask implements Runnable {

    final LoadingView loadingView;

    StartAnimationTask(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        LoadingView.getLoadingAnimation(this.loadingView).start();
    }
}
