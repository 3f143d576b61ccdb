/*
 * Callback for layout passes: their start, end and change, and the width and height that were
 * measured.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderLayoutCallback {
    void onLayoutStart();

    void onLayoutEnd();

    void onLayoutChange();

    void onSizeMeasured(int width, int height);
}
