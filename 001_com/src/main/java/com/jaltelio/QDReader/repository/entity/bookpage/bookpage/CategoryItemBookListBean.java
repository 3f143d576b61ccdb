package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

import com.google.gson.annotations.SerializedName;

/**
 * One book of a category ranking on the book page.
 */
public class CategoryItemBookListBean {

    @SerializedName("BookId")
    private long bookId;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("ActionStatus")
    private String actionStatus;
    @SerializedName("WordsCount")
    private long wordsCount;
    @SerializedName("Description")
    private String description;
    @SerializedName("StatId")
    private String statId;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public long getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(long wordsCount) {
        this.wordsCount = wordsCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }
}
