/*
 * Holds one chapter of a plain-text book: its book ID, chapter ID, name and position.
 */
package com.jaltelio.QDReader.readerengine.entity.txt;

import android.content.ContentValues;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TxtChapterItem {
    public int BookId;
    public long ChapterId;
    public String ChapterName;
    public int Position;

    public ContentValues getContentValues() {
        AppMethodBeat.i(114545);
        // Each key is the exact field name, so the row works as database columns of the same
        // names.
        ContentValues values = new ContentValues();
        values.put("BookId", BookId);
        values.put("ChapterId", ChapterId);
        values.put("ChapterName", ChapterName);
        values.put("Position", Position);
        AppMethodBeat.o(114545);
        return values;
    }
}
