/*
 * Callback through which MidPageAudioPlayerView reports a failed audio download.
 */
package com.jaltelio.QDReader.ui.view.midpage;

public interface DownloadErrorListener {

    void onError();
}
