/*
 * Holds one chapter's book id, chapter id, name and position, and turns them into ContentValues
 * whose keys are the field names, for a database insert or update.
 */
package com.jaltelio.QDReader.repository.entity;

import android.content.ContentValues;

import com.android.internal.util.Predicate;

public class TxtChapterItem {
    public int BookId;
    public long ChapterId;
    public String ChapterName;
    public int Position;

    public TxtChapterItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Boxing picks the matching put overload for each field, and a null ChapterName is stored as a
     * null value.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("BookId", Integer.valueOf(this.BookId));
        values.put("ChapterId", Long.valueOf(this.ChapterId));
        values.put("ChapterName", this.ChapterName);
        values.put("Position", Integer.valueOf(this.Position));
        return values;
    }
}
