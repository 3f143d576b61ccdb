/*
 * Listener built on ReaderCallback: onStateChanged reports a change, and isReady lets the caller
 * poll whether the implementer is ready.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderStateListener extends ReaderCallback {
    void onStateChanged();

    boolean isReady();
}
