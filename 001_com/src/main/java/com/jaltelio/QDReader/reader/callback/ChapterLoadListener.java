package com.jaltelio.QDReader.reader.callback;

/**
 * Told by a book controller as chapters load and switch.
 */
public interface ChapterLoadListener {
    void onNextChapterSwitched(long chapterId);

    void onGoToLastPage();

    void onChapterLoaded();

    void onReloadPages();

    void onRefresh();

    void onPrevChapterSwitched(long chapterId);
}
