/*
 * Extends the empty ReaderCallback with reader UI events. These cover taps, night mode, chapter
 * choice, title text, text results, menu visibility, size and orientation. It also carries URL
 * opening and a VIP click, so one listener object can receive all of them.
 */
package com.jaltelio.QDReader.callback;

public interface ReaderActionListener extends ReaderCallback {
    void onPageTap();

    void onNightModeChanged(boolean isNight);

    void onChapterSelected(long cid);

    void onTitleChanged(String title);

    void onTextResult(String result, boolean isAutoExit);

    void onMenuShow();

    void onMenuHide();

    void onSizeChanged(int size);

    void onOrientationChanged(int orientation, boolean isForce);

    void openUrl(String url);

    void onNewUserVipClick();
}
