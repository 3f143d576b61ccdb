/*
 * Holds a book list's collected and comment counts and moves them between a database Cursor and
 * ContentValues. Both directions use the column names BookListId, BeCollectedCount and
 * CommentCount. The Cursor constructor reads the row the cursor currently points at and logs the
 * result; getContentValues writes the same three columns back.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

public class BookListInfoItem {
    public long bookListId;
    public long mBeCollectedCount;
    public long commentCount;

    public BookListInfoItem(long bookListId, long mBeCollectedCount, long commentCount) {
        this.mBeCollectedCount = mBeCollectedCount;
        this.commentCount = commentCount;
        this.bookListId=bookListId;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null cursor leaves every count at 0. Otherwise the cursor must already be positioned on a
     * row whose projection holds all three columns.
     */
    public BookListInfoItem(Cursor cursor) {
        if (cursor==null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        bookListId = cursor.getLong(cursor.getColumnIndex("BookListId"));
        mBeCollectedCount = cursor.getLong(cursor.getColumnIndex("BeCollectedCount"));
        commentCount = cursor.getLong(cursor.getColumnIndex("CommentCount"));
        Logger.e(toString());
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("BookListId", bookListId);
        cv.put("BeCollectedCount", mBeCollectedCount);
        cv.put("CommentCount", commentCount);
        return cv;
    }


    @Override
    public String toString() {
        // Fields are appended with no separators, for example
        // "BookListId=5BeCollectedCount=2CommentCount=0".
        StringBuffer sb=new StringBuffer();
        sb.append("BookListId="+bookListId);
        sb.append("BeCollectedCount="+mBeCollectedCount);
        sb.append("CommentCount="+commentCount);
        return sb.toString();
    }
}
