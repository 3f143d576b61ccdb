package com.jaltelio.QDReader.engine.callback;

/**
 * Told when the mark lines of the current chapter have changed and must be loaded again.
 */
public interface MarkLineCallback {
    void onMarkLineChanged();
}
