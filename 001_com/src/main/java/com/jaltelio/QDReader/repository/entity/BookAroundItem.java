package com.jaltelio.QDReader.repository.entity;

/**
 * Something around a book or comic (merchandise, a derivative work...) shown in a row under it.
 * CoverType tells which cover address CoverId is for; ActionUrl is the page it opens. The field
 * names are the server's keys.
 */
public class BookAroundItem {

    public int Type;
    /** The id of the item itself, e.g. the text book for a Type 1 entry. */
    public long Id;
    public long AuthorId;
    public String AuthorName;
    public String Title;
    public String Description;
    public long CoverId;
    public int CoverType;
    public String ActionUrl;
}
