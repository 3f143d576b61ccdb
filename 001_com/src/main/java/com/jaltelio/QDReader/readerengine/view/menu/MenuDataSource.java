package com.jaltelio.QDReader.readerengine.view.menu;

import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;

/**
 * What the reader menus ask of the reader: the book and page state, and the bookmark actions.
 */
public interface MenuDataSource {
    boolean isQDBook();

    ChapterItem getCurrentChapter();

    QDRichPageItem getCurrentPage();

    float getReadProgress();

    String getChapterNameByProgress(float p);

    String getChapterName();

    boolean isLogin();

    boolean saveBookMark();

    boolean isLocalEpubBook();

    boolean isQDEpubBook();

    boolean isCommentEnable();

    boolean hasPrevChapter();

    boolean isOnErrorPage();

    boolean isOnCopyrightPage();

    boolean isOnLoadingPage();

    boolean deleteBookMark(QDBookMarkItem bookmark);

    boolean deleteLocalBookMark(QDLocalBookMarkItem localMarkItem);

    boolean isOnBuyPage();

    boolean isFreeLinkBook();

    boolean isOnVolumePage();

    int[] getReadPosition();

    int getPageTypeOrdinal();

    void onMenuHidden();

    boolean hasNextChapter();

    boolean isTxtBook();
}
