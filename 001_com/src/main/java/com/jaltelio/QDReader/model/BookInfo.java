/*
 * Public-field record of a book's id, name, category, author, description, cover, score, chapter
 * count, times and status.
 */
package com.jaltelio.QDReader.model;

public final class BookInfo {

	public int bookId;
	public String bookName;
	public String category;
	public String author;
	public String description;
	public String coverUrl;
	public int score;
	public int chapterCount;
	public long createTime;
	public long updateTime;
	public int status;

}
