/*
 * Receives long values, one for progress and one on completion.
 */
package com.jaltelio.QDReader.view.dialog;

public interface ProgressListener {
    void onProgress(long value);
    void onComplete(long value);
}
