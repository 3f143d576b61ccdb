/*
 * Recommended book shown in a live room. The numeric ids default to 0 and the strings to "".
 */
package com.jaltelio.QDReader.live.entity;

/**
 * @Description 推荐书籍
 */
public class BookInfo {
    public long BookId;
    public String BookName = "";
    public long AuthorId;
    public String AuthorName = "";
    public long CategoryId;
    public String CategoryName = "";
    public long SubCategoryId;
    public String SubCategoryName = "";
    public long WordsCount;
    public String ActionStatus = "";
    public String Description = "";
}
