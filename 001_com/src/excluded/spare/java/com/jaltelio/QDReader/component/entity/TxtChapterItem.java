/*
 * Holds one chapter row of a plain-text book. getContentValues copies it into a new Android
 * ContentValues whose keys are exactly the four field names, for use as a database row.
 */
package com.jaltelio.QDReader.component.entity;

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

    public ContentValues getContentValues() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("BookId", BookId);
        initialValues.put("ChapterId", ChapterId);
        initialValues.put("ChapterName", ChapterName);
        initialValues.put("Position", Position);
        return initialValues;
    }
}
