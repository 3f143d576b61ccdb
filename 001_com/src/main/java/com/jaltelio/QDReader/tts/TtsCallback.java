package com.jaltelio.QDReader.tts;

/**
 * Receives readiness, playback-finished and user-message events from the TTS manager.
 */
public interface TtsCallback {
	
	void onServiceReady();
	
	void onPlayFinished();
	
	void showMessage(String message);
	
}
