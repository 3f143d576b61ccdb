/*
 * Public-field holder for one book in an update notice: id, name, author, latest update text,
 * type, and a mutable isSelected flag.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class UpdateNoticeBookItem {
    public long BookId;
    public String BookName;
    public String Author;
    public String lastUpdateInfo;
    public int BookType;
    public boolean isSelected;

    public UpdateNoticeBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
