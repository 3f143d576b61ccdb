package com.jaltelio.QDReader.engine.listener;

import com.jaltelio.QDReader.callback.ReaderCallback;

/**
 * Told when the user asks to load the current chapter again after a failed load.
 */
public interface RetryListener extends ReaderCallback {
    void onRetry();
}
