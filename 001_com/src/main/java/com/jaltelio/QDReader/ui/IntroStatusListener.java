package com.jaltelio.QDReader.ui;

/**
 * Told by IntroTextView when its size changes: first its line count, then its new size.
 */
public interface IntroStatusListener {
	void onStatusChanged(int lineCount);

	void onProgressChanged(int width, int height);
}
