package com.jaltelio.QDReader.ui.widget;

import android.os.Handler;
import android.os.Message;

/**
 * The loading view's main-thread handler: runs the posted start of its animation, and a message
 * sent to it starts the animation as well.
 */
final class LoadingHandler extends Handler {

    final LoadingView loadingView;

    LoadingHandler(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void handleMessage(Message message) {
        LoadingView.getLoadingAnimation(this.loadingView).start();
    }
}
