package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * Mutable holder of one book's id, author, type, name, latest update text and a selection flag;
 * the constructor leaves every field at its default.
 */
public class UpdateNoticeBookItem {
    public long BookId;
    public String Author;
    public int BookType;
    public String BookName;
    public String lastUpdateInfo;
    public boolean isSelected;

    public UpdateNoticeBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
