/*
 * Represents a book reference in rich text, built on BookInfoItem and tagged as the QDBook element
 * type.
 */
package com.jaltelio.QDReader.repository.entity.richtext.element;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;

import org.jetbrains.annotations.NotNull;

public class RTBookBean extends BookInfoItem implements IRTBaseElement {
    @NotNull
    @Override
    public RTElementType getElementType() {
        return RTElementType.QDBook;
    }

    public RTBookBean() {
        // Calls the parent with null, then sets the id to zero and the text fields to empty
        // strings, so they read as blank rather than null until filled.
        super(null);
        this.bookId = 0L;
        this.bookName = "";
        this.bookStatus = "";
        this.authorName = "";
        this.categoryName = "";
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


}
