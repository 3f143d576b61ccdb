/*
 * Stores and retrieves text marks for one user and book in the new_markline table, using the
 * database that DatabaseHolder supplies through getDatabase(). insertMark is an upsert: it first
 * calls updateExisting, which matches on the chapter plus the begin and end paragraph positions,
 * and inserts a new row only when nothing matched. toContentValues and readMark are the two halves
 * of the row mapping that every read and write shares. Rid is the row key, and it is removed from
 * the values before each insert or update, so a Mark's own Rid never overwrites a stored one.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.mark.Mark;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarkLineDao extends DatabaseHolder {
    /**
     * Text placed before the range condition in updateExisting's where clause. The constructor
     * sets it to empty and no shown code changes it, so matching uses the range condition alone.
     */
    private String whereClausePrefix;

    public MarkLineDao(long userId, long bookId) {
        super(userId, bookId);
        this.whereClausePrefix = "";
    }

    // Returns true when a mark with the same range already exists in the chapter.
    private boolean updateExisting(Mark mark) {
        boolean result = false;
        AppMethodBeat.i(140668);
        Cursor cursor = null;
        try {
            // All five position columns must match exactly. Results are in ascending CreateTime
            // order, so if several rows share the range, the oldest one is updated.
            cursor = getDatabase().query("new_markline", null, this.whereClausePrefix + " ChapterId=" + mark.getChapterId() + " and BeginParagraphId=" + mark.getBeginParagraphId() + " and BeginIndexInParagraph=" + mark.getBeginIndexInParagraph() + " and EndParagraphId=" + mark.getEndParagraphId() + " and EndIndexInParagraph=" + mark.getEndIndexInParagraph(), null, null, null, "CreateTime");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Mark existMark = readMark(cursor);
                ContentValues contentValues = toContentValues(mark);
                // Rid is dropped so the update keeps the stored row's key. The row is addressed by
                // the Rid read back from the database, not by the Rid on the incoming Mark.
                contentValues.remove("Rid");
                getDatabase().update("new_markline", contentValues, "Rid=" + existMark.getRid(), null);
                result = true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(140668);
        }
        return result;
    }

    private ContentValues toContentValues(Mark mark) {
        AppMethodBeat.i(140676);
        ContentValues values = new ContentValues();
        values.put("Rid", Long.valueOf(mark.getRid()));
        values.put("Id", Long.valueOf(mark.getId()));
        values.put("RefferContent", mark.getRefferContent());
        values.put("BeginParagraphId", Integer.valueOf(mark.getBeginParagraphId()));
        values.put("BeginIndexInParagraph", Integer.valueOf(mark.getBeginIndexInParagraph()));
        values.put("EndParagraphId", Integer.valueOf(mark.getEndParagraphId()));
        values.put("EndIndexInParagraph", Integer.valueOf(mark.getEndIndexInParagraph()));
        values.put("CreateTime", Long.valueOf(mark.getCreateTime()));
        values.put("ChapterId", Long.valueOf(mark.getChapterId()));
        values.put("ChapterName", mark.getChapterName());
        values.put("JsonContent", mark.getJsonContent());
        AppMethodBeat.o(140676);
        return values;
    }

    /**
     * Reads one row at the cursor's current position and looks up each column by name, so the
     * cursor must already be on a row.
     */
    private Mark readMark(Cursor cursor) {
        AppMethodBeat.i(140674);
        long rid = cursor.getLong(cursor.getColumnIndex("Rid"));
        long id = cursor.getLong(cursor.getColumnIndex("Id"));
        String refferContent = cursor.getString(cursor.getColumnIndex("RefferContent"));
        int beginParagraphId = cursor.getInt(cursor.getColumnIndex("BeginParagraphId"));
        int beginIndexInParagraph = cursor.getInt(cursor.getColumnIndex("BeginIndexInParagraph"));
        int endParagraphId = cursor.getInt(cursor.getColumnIndex("EndParagraphId"));
        int endIndexInParagraph = cursor.getInt(cursor.getColumnIndex("EndIndexInParagraph"));
        long createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
        long chapterId = cursor.getLong(cursor.getColumnIndex("ChapterId"));
        String chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
        String jsonContent = cursor.getString(cursor.getColumnIndex("JsonContent"));
        // Cbi is not a column of its own; it comes from the JsonContent text. For example,
        // {"Cbi":7} gives 7, while a null JsonContent, a missing Cbi key or malformed JSON all
        // give 0.
        long cbi = 0;
        if (jsonContent != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                cbi = jsonObject.optLong("Cbi", 0L);
            } catch (Exception e) {
                cbi = 0;
                Logger.exception(e);
            }
        }
        Mark mark = new Mark(rid, jsonContent, id, beginParagraphId, beginIndexInParagraph, endParagraphId, endIndexInParagraph, refferContent, createTime, chapterId, chapterName, cbi);
        AppMethodBeat.o(140674);
        return mark;
    }

    /**
     * Returns 0 when an existing mark with the same range was updated, the insert's result when a
     * new row was written, and -1 when an exception was caught.
     */
    public long insertMark(Mark mark) {
        long j = -1;
        AppMethodBeat.i(140671);
        try {
            if (!updateExisting(mark)) {
                ContentValues contentValues = toContentValues(mark);
                contentValues.remove("Rid");
                j = getDatabase().insert("new_markline", null, contentValues);
            } else {
                j = 0L;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            AppMethodBeat.o(140671);
        }
        return j;
    }

    /**
     * Removes every row whose Rid or whose Id equals the Mark's, so one call can delete more than
     * one row. Returns true if at least one row was removed. Database exceptions are not caught
     * here and reach the caller.
     */
    public boolean deleteMark(Mark mark) {
        AppMethodBeat.i(140685);
        boolean result = getDatabase().delete("new_markline", "Rid = " + mark.getRid() + " OR Id = " + mark.getId(), null) > 0;
        AppMethodBeat.o(140685);
        return result;
    }

    /**
     * Removes every mark of the chapter and returns true when any row was deleted.
     */
    public boolean deleteByChapter(long chapterId) {
        AppMethodBeat.i(140686);
        boolean result = getDatabase().delete("new_markline", " ChapterId=" + chapterId, null) > 0;
        AppMethodBeat.o(140686);
        return result;
    }

    /**
     * Marks come back newest first by CreateTime. On an exception the error is logged and the list
     * built so far is returned, which is empty if the query itself failed.
     */
    public ArrayList<Mark> getMarksByChapter(long chapterId) {
        AppMethodBeat.i(140682);
        ArrayList<Mark> marks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("new_markline", null, " ChapterId =" + chapterId, null, null, null, "CreateTime DESC");
            while (cursor.moveToNext()) {
                marks.add(readMark(cursor));
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(140682);
        }
        return marks;
    }

    /**
     * Writes every mapped field onto the row whose Rid matches the Mark's and leaves Rid itself
     * unchanged; returns true when a row was updated. Unlike insertMark, it inserts nothing when
     * no row matches, and it does not catch exceptions.
     */
    public boolean updateMark(Mark mark) {
        AppMethodBeat.i(140683);
        ContentValues contentValues = toContentValues(mark);
        contentValues.remove("Rid");
        boolean result = getDatabase().update("new_markline", contentValues, "Rid = " + mark.getRid(), null) > 0;
        AppMethodBeat.o(140683);
        return result;
    }
}
