/*
 * Public fields for one chapter's id, title, url, author, summary, content and word count.
 */
package com.jaltelio.QDReader.model;

public final class BookChapter {
	public long chapterId;
    public String title;
    public String url;
    public String author;
    public String summary;
    public String content;
	public long wordCount;

}
