package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;

/**
 * A book on the old bookshelf: its shelf row (id, owner, type "qd" or a local file, top flag,
 * shelf category), the book itself (ids, name, author, category, state, word count, cover and
 * file), where reading stands (last read chapter, progress, times) and what the server last
 * reported (last chapter, update name and time). The *Text fields hold the labels the shelf
 * shows, filled by BookTextUtil.
 */
public class BookInfo {
    public int id;
    public long bookId;
    public int qdBookId;
    public long userId;
    public long ownerId;
    public String type;
    public String bookType;
    public String sourceType;
    public String source;

    public String title;
    public String bookName;
    public String author;
    public String authorName;
    public int categoryId;
    public String categoryName;
    public String intro;
    public String bookStatus;
    public long wordCount;
    public int isVip;
    public String cover;
    public String coverPath;
    public String filePath;

    public int state;
    public int shelfFlag;
    public int shelfCategoryId;
    public int isTop;
    public int splitFlag;
    public long addTime;
    public long updateTime;

    public long lastChapterId;
    public String lastChapterName;
    public long lastChapterTime;
    public long lastUpdateTime;
    public String updateChapterName;
    public int unreadChapterCount;

    public long readChapterId;
    public long lastReadChapterId;
    public long lastReadTime;
    public float readPercent;
    public float readProgress;

    public String readProgressText;
    public String updateTimeText;
    public String readTimeText;

    public String extraData;
    public String extraOne;
    public String extraTwo;
    public String extraThree;

    public BookInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /** Whether the book is complete ("完本"), the state the shelf compares bookStatus with. */
    public boolean isFinished() {
        return ApplicationHolder.getApplication().getString(R.string.wanben).equals(bookStatus);
    }
}
