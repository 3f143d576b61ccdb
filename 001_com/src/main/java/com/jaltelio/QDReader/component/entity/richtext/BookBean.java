/*
 * Holds a book referenced from rich text: its id, name, category, author, an action status string
 * and an integer level, each with a plain getter and setter and no validation or defaults.
 */
package com.jaltelio.QDReader.component.entity.richtext;

import com.android.internal.util.Predicate;

public class BookBean {
    /**
     * None of these fields carries a SerializedName annotation, so any reflective JSON mapping
     * must use these exact capitalized names.
     */
    private long BookId;
    private String BookName;

    private String CategoryName;
    private String AuthorName;
    private String ActionStatus;
    private int BookLevel;

    /**
     * Strings start null and the id and level start at 0. The getters return them unchanged, so
     * callers must handle null.
     */
    public BookBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getBookLevel() {
        return BookLevel;
    }

    public void setBookLevel(int bookLevel) {
        BookLevel = bookLevel;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public String getActionStatus() {
        return ActionStatus;
    }

    public void setActionStatus(String actionStatus) {
        ActionStatus = actionStatus;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
