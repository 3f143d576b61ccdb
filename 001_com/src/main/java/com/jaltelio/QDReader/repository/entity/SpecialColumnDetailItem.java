/*
 * Represents one row of a column's detail page, built on RichTextItem. Each constructor fills the
 * inherited slot for a different kind of row: plain text, a book, a bitmap, a related column or a
 * comment. For column and comment rows it also points the inherited link-book list at the source
 * item's linkBooks.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpecialColumnDetailItem extends RichTextItem {
    /**
     * These view-type constants are exposed to callers. The constructors take viewType as a plain
     * int and do not check it against them.
     */
    public static final int TYPE_COMMENT_MORE = 16;
    public static final int TYPE_COPYRIGHT = 12;
    public static final int TYPE_RELAEVANT_SPECIAL_COLUMN = 13;
    public static final int TYPE_RELAEVANT_SPECIAL_COLUMN_TITLE = 15;
    private SpecialColumnCommentsItem commentsItem;
    private boolean hasMoreComment;
    private boolean isFirstComment;
    /**
     * Unlike its sibling flags this one is public, so it can be set directly as well as through
     * setFirstRelativeSpecialColumn.
     */
    public boolean isFirstRelativeSpecialColumn;
    private SpecialColumnItem specialColumnItem;

    public SpecialColumnDetailItem(int viewType, String text) {
        super(viewType);
        // Only the text slot is filled; specialColumnItem, commentsItem and all flags keep their
        // defaults.
        this.text = text;
    }

    public boolean getHasMoreComment() {
        return this.hasMoreComment;
    }

    public boolean getIsFirstComment() {
        return this.isFirstComment;
    }

    public SpecialColumnCommentsItem getSpecialColumnCommentsItem() {
        return this.commentsItem;
    }

    public SpecialColumnItem getSpecialColumnItem() {
        return this.specialColumnItem;
    }

    public boolean isFirstRelativeSpecialColumn() {
        return this.isFirstRelativeSpecialColumn;
    }

    public void setFirstRelativeSpecialColumn(boolean firstRelativeSpecialColumn) {
        this.isFirstRelativeSpecialColumn = firstRelativeSpecialColumn;
    }

    public void setSpecialColumnItem(SpecialColumnItem specialColumnItem) {
        this.specialColumnItem = specialColumnItem;
    }

    public SpecialColumnDetailItem(int viewType, BookStoreItem bookStoreItem, SpecialColumnItem specialColumnItem) {
        super(viewType);
        AppMethodBeat.i(141960);
        this.bookItem = bookStoreItem;
        this.specialColumnItem = specialColumnItem;
        if (specialColumnItem != null) {
            // Shares the column's list reference rather than copying it, so later changes to that
            // list are seen by both. With a null column, the inherited list is left as the
            // superclass set it.
            this.mLinkBookItemList = specialColumnItem.linkBooks;
        }
        AppMethodBeat.o(141960);
    }

    public SpecialColumnDetailItem(int viewType, BitmapInfoItem bitmapInfoItem, SpecialColumnItem specialColumnItem) {
        super(viewType);
        AppMethodBeat.i(141961);
        this.bitmapItem = bitmapInfoItem;
        this.specialColumnItem = specialColumnItem;
        if (specialColumnItem != null) {
            this.mLinkBookItemList = specialColumnItem.linkBooks;
        }
        AppMethodBeat.o(141961);
    }

    public SpecialColumnDetailItem(int viewType, boolean firstRelativeSpecialColumn, SpecialColumnItem specialColumnItem) {
        super(viewType);
        AppMethodBeat.i(141962);
        this.isFirstRelativeSpecialColumn = firstRelativeSpecialColumn;
        this.specialColumnItem = specialColumnItem;
        if (specialColumnItem != null) {
            this.mLinkBookItemList = specialColumnItem.linkBooks;
        }
        AppMethodBeat.o(141962);
    }

    /**
     * Comment-row constructor: firstComment and moreComment are stored as given, and the comment's
     * linkBooks list, which may be null, becomes the inherited link-book list.
     */
    public SpecialColumnDetailItem(int viewType, boolean firstComment, SpecialColumnCommentsItem specialColumnCommentsItem, boolean moreComment) {
        super(viewType);
        AppMethodBeat.i(141963);
        this.isFirstComment = firstComment;
        this.commentsItem = specialColumnCommentsItem;
        this.hasMoreComment = moreComment;
        if (specialColumnCommentsItem != null) {
            this.mLinkBookItemList = specialColumnCommentsItem.linkBooks;
        }
        AppMethodBeat.o(141963);
    }

    public SpecialColumnDetailItem(int viewType, boolean firstComment, SpecialColumnCommentsItem specialColumnCommentsItem, boolean moreComment, int commentCount) {
        super(viewType);
        AppMethodBeat.i(141964);
        this.isFirstComment = firstComment;
        this.commentsItem = specialColumnCommentsItem;
        this.hasMoreComment = moreComment;
        // Same as the four-argument comment constructor, but it also records commentCount in the
        // inherited field, which the shorter constructor leaves untouched.
        this.commentCount = commentCount;
        if (specialColumnCommentsItem != null) {
            this.mLinkBookItemList = specialColumnCommentsItem.linkBooks;
        }
        AppMethodBeat.o(141964);
    }
}
