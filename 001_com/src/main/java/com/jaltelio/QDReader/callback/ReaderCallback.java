/*
 * Empty interface that ReaderPageView.getPageView returns and that ReaderActionListener and
 * ReaderStateListener extend.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderCallback {
}
