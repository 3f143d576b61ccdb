package com.jaltelio.QDReader.readerengine.view.menu;

import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;

public interface ReaderMenuListener {
    void onCloseMenu();

    void onAddBookmark();

    boolean hasBookmark(QDBookMarkItem item);

    void onOpenSettings();

    int getThemeIndex();

    void onSeekProgress(int value, int max);

    long[] getBookmarkIds();

    ChapterItem getCurrentChapter();

    QDRichPageItem getCurrentPage();

    String getBookName();

    String formatPercent(float value);

    boolean isLogin();

    boolean isVoiceReading();

    boolean isAutoScrolling();

    boolean removeLocalBookmark(QDLocalBookMarkItem item);

    boolean isChapterLocked();

    boolean isChargeable();

    boolean isSubscribed();

    boolean isAutoBuyEnabled();

    boolean isFreeChapter();

    boolean isChapterDownloaded();

    boolean isAutoPageEnabled();

    boolean isNightModeOn();
    
    boolean isAdShown();

    boolean isPageBookmarked();

    float getBrightness();

    boolean isPageTurnMode();

    boolean isLandscape();

    /** Whether the book has a chapter after the current one (the menu's next-chapter button). */
    boolean hasNextChapter();

    /** The menu's skip tip or chapter-info tip has just been shown (it hides itself after 2 s). */
    void onChapterTipShown();
}
