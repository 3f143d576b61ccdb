/*
 * Public-field record of a book's type, titles, intro, author, publisher, cover, update info,
 * status and counts.
 */
package com.jaltelio.QDReader.model;

public final class BookDetail {
	public int type;
	public String title;
	public String subtitle;
	public String intro;
	public String author;
	public String publisher;
	public String cover;
	public String updateTime;
	public String lastChapter;
	public int status;
	public int wordCount;
	public int chapterTotal;
}
