/*
 * Receives the new play state after each tap on the play button.
 */
package com.jaltelio.QDReader.ui.view.chapter_review;

public interface VoicePlayCallback {
    void onPlayStateChanged(boolean isPlaying);
}
