package com.jaltelio.qdfeed.bean.base;

/**
 * A book shown by a feed widget.
 */
public class BaseBookBean {

    private long bookId;
    private String bookName;
    private String authorName;
    private String categoryName;
    private String actionStatus;
    private int wordsCount;
    private int qdBookType;
    private String algid;
    private String recommend;
    private String desc;
    private boolean inShelf;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Serial state of the book as shown (e.g. ongoing or finished).
     */
    public String getActionStatus() {
        return actionStatus;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public int getQDBookType() {
        return qdBookType;
    }

    public String getAlgid() {
        return algid;
    }

    public String getRecommend() {
        return recommend;
    }

    /**
     * Short description of the book, shown where no recommend text is.
     */
    public String getDesc() {
        return desc;
    }

    public boolean isInShelf() {
        return inShelf;
    }

    public void setInShelf(boolean inShelf) {
        this.inShelf = inShelf;
    }
}
