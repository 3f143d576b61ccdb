/*
 * Extends chapter load callbacks with download progress, pause and finish events.
 */
package com.jaltelio.QDReader.component.bll.callback;

public interface ChapterDownloadCallback extends ChapterLoadCallback {

    void onProgress(long downloaded, long total);

    void onPause();

    void onFinish();
}
