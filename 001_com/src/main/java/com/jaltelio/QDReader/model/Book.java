package com.jaltelio.QDReader.model;

import java.io.Serializable;

/**
 * A book of the shelf, or one shown in a list (a search or recommendation row). categoryId is the
 * book's id on the site; bookId the shelf row's own id; cmBookId the id of the signed copy, 0 when
 * the book has none. Serializable, so a screen can hand it to the next one in an Intent.
 */
public final class Book implements Serializable {
	public int bookId;
	public int categoryId;
	public int cmBookId;
	public long qdUserId;
	public String bookName;
	public String author;
	public String authorName;
	public String categoryName;
	public String description;
	public String tag;
	public String bookStatus;
	// "qd", "chm", ...: which reader opens the file
	public String type;
	public String sourceType;
	public String fromSource;
	public String cover;
	public String coverPath;
	public String filePath;
	// 0 on the shelf, -1 deleted
	public int status;
	public int isGeneratedChapter;
	public int updateNotify;
	public int updateNotifyFlag;
	public int lastChapterId;
	public long lastChapterUpdateTime;
	public String lastReadChapter;
	public long lastReadTime;
	public long lastRentExpired;
	// reading position: chapter, page and paragraph
	public int position;
	public int position2;
	public int position3;
	public int voteAll;
	public int enableBookUnitBuy;
	public int enableBookUnitLease;
	public boolean isRecommend;

	public Book() {
	}

	/**
	 * True when the book has a signed copy, whose id cmBookId is.
	 */
	public boolean isSigned() {
		return cmBookId > 0;
	}
}
