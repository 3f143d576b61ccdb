package com.jaltelio.QDReader.engine.callback;

import com.jaltelio.QDReader.component.tts.TtsEntity;

/**
 * Callback of the reader's TTS playback: supplies the text to read and is told of playback
 * progress, page/chapter turns, service start/stop and errors.
 */
public interface TtsPlaybackCallback {
    void onTtsDialogInit();

    TtsEntity getTtsEntity();

    String loadReadText(boolean isNextChapter, boolean isUserClick);

    void refreshTtsScreen();

    String getReadText(boolean isCurrentChapter);

    void onTtsCancel(boolean isByUser);

    void onSpeechFinished();

    void onSpeechProgress(int progress);

    boolean onTtsNextPage();

    void onTtsServiceStart();

    void stopTtsService();

    void onTtsError(int outerError, int innerErrorCode, String msg);

    boolean onTtsNextChapter();
}
