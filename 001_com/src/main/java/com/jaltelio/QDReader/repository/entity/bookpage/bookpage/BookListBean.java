package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

import com.google.gson.annotations.SerializedName;

/**
 * One book of the book page (FlowApi.getBookPage), with its first chapter to read in place.
 * isDeeplinkBook marks the book that the link named; it is set on the client.
 */
public class BookListBean {

    @SerializedName("BookId")
    private long bookId;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("SubCategoryName")
    private String subCategoryName;
    @SerializedName("ActionStatus")
    private String actionStatus;
    @SerializedName("WordsCount")
    private long wordsCount;
    @SerializedName("Description")
    private String description;
    @SerializedName("IconText")
    private String iconText;
    @SerializedName("Reason")
    private String reason;
    @SerializedName("FirstChapterId")
    private long firstChapterId;
    @SerializedName("FirstChapterName")
    private String firstChapterName;
    @SerializedName("FirstChapterContent")
    private String firstChapterContent;
    @SerializedName("SecondChapterId")
    private long secondChapterId;
    @SerializedName("SecondChapterName")
    private String secondChapterName;
    private transient boolean deeplinkBook;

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

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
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

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(long firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public String getFirstChapterName() {
        return firstChapterName;
    }

    public void setFirstChapterName(String firstChapterName) {
        this.firstChapterName = firstChapterName;
    }

    public String getFirstChapterContent() {
        return firstChapterContent;
    }

    public void setFirstChapterContent(String firstChapterContent) {
        this.firstChapterContent = firstChapterContent;
    }

    public long getSecondChapterId() {
        return secondChapterId;
    }

    public void setSecondChapterId(long secondChapterId) {
        this.secondChapterId = secondChapterId;
    }

    public String getSecondChapterName() {
        return secondChapterName;
    }

    public void setSecondChapterName(String secondChapterName) {
        this.secondChapterName = secondChapterName;
    }

    public boolean isDeeplinkBook() {
        return deeplinkBook;
    }

    public void setDeeplinkBook(boolean deeplinkBook) {
        this.deeplinkBook = deeplinkBook;
    }
}
