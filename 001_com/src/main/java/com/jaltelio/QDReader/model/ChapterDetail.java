/*
 * Public-field record for one chapter: book and volume position, names, tag, neighbour URLs,
 * content, word count, price, discount, VIP status, ids and update time.
 */
package com.jaltelio.QDReader.model;

public final class ChapterDetail {
	public int bookId;
	public int index;
	public String chapterName;
	public String volumeName;
	public String tag;
	public int status;
	public String prevUrl;
	public String lastUrl;
	public int discount;
	public String content;
	public int wordCount;
	public int volumeIndex;
	public int price;
	public int vipStatus;
	public long chapterId;
	public long updateTime;

}
