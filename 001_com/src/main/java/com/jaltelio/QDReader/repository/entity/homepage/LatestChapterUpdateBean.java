/*
 * Holds the newest chapter of one book, filled by Gson from keys spelled like its fields (BookId,
 * BookName, ChapterId, ChapterName, UpdateTime), with plain accessors and no checks.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;

public class LatestChapterUpdateBean {
    private long BookId;                  // 图书id
    private String BookName;              // 图书名称
    private long ChapterId;               // 章节id
    private String ChapterName;           // 章节名称
    /**
     * Like the ids above, this is 0 when its key is missing, and nothing here tells a real zero
     * apart from an absent value.
     */
    private long UpdateTime;               // 更新时间，最新章节更新时间

    public LatestChapterUpdateBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getBookId() {
        return BookId;
    }
    public void setBookId(long bookId) {
        BookId = bookId;
    }
    public String getBookName() {
        return BookName;
    }
    public void setBookName(String bookName) {
        BookName = bookName;
    }
    public long getChapterId() {
        return ChapterId;
    }
    public void setChapterId(long chapterId) {
        ChapterId = chapterId;
    }
    public String getChapterName() {
        return ChapterName;
    }
    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }
    public long getUpdateTime() {
        return UpdateTime;
    }
    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

}
