package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * One book an author has written, as listed on the author's home page. The position is set by the list
 * that shows it.
 */
public class AuhtorBookListBean {

    @SerializedName("BookId")
    private long bookId;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("Description")
    private String description;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("BookStatus")
    private String bookStatus;
    @SerializedName("WordsCount")
    private int wordsCount;
    private transient int pos;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
