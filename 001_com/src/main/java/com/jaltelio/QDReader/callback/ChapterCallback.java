/*
 * Callback interface for a chapter process: it reports a start, chapter ids as they load or are
 * selected, and an end or a cancellation.
 */
package com.jaltelio.QDReader.callback;

public interface ChapterCallback {
    void onStart();

    void onLoaded(long cid);

    void onSelected(long cid);

    void onEnd();

    void onCancel();
}
