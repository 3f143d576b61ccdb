/*
 * Plain Serializable holder of book-level data for a comic, with public fields and no behavior.
 * The visibility and completion flags start false, and every other field keeps its Java default
 * until set.
 */
package com.jaltelio.QDReader.comic.model;

import java.io.Serializable;

public final class ComicBookInfo implements Serializable {
    public int bookId;
    public String bookTitle;
    public String authorName;
    public String description;
    public String summary;
    public String tags;
    public String coverUrl;
    public int status;
    public int chapterCount;
    public String lastChapterName;
    public String updateDate;
    public int readCount;
    public long updateTime;
    public String bookType;
    public String ageRating;
    public boolean isVisible = false;
    public boolean isCompleted = false;
}
