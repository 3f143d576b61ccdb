/*
 * Stores per-chapter author comments in the authorcomment table as JSON text keyed by book id and
 * chapter id. It can insert, delete by book or by book and chapter, and look up one row. Each
 * method catches exceptions and logs them, then reports failure as false or null instead of
 * throwing.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Date;

public class AuthorCommentStore {

    /**
     * 插入作者评论，已存在则忽略
     */
    public static boolean insertAuthorComment(AuthorCommentsInfo info) {
        AppMethodBeat.i(124450);
        // A null item counts as success and writes nothing.
        if (info == null) {
            AppMethodBeat.o(124450);
            return true;
        }
        SQLiteStatement localSQLiteStatement = null;
        try {
            // OR IGNORE makes a conflicting row be skipped without an error, which leaves the
            // stored row untouched.
            localSQLiteStatement = QDReaderDatabase.getInstance().compileStatement("INSERT OR IGNORE INTO authorcomment (qdBookId,chapterId,jsonContent,createTime)  VALUES (?,?,?,?)");
            localSQLiteStatement.bindLong(1, info.getQdBookId());
            localSQLiteStatement.bindLong(2, info.getChapterId());
            localSQLiteStatement.bindString(3, info.parseToJSON().toString());
            // createTime is the current time in epoch milliseconds.
            localSQLiteStatement.bindLong(4, new Date().getTime());
            long lastInsertId = localSQLiteStatement.executeInsert();
            // executeInsert returns -1 when no row was inserted, as when OR IGNORE skipped it, so
            // an already stored comment yields false.
            if (lastInsertId == -1) {
                AppMethodBeat.o(124450);
                return false;
            }
            AppMethodBeat.o(124450);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            // Closed on every path, including the early returns inside try.
            if (localSQLiteStatement != null) {
                localSQLiteStatement.close();
            }
        }
        AppMethodBeat.o(124450);
        return false;
    }

    /**
     * 根据书籍Id删除
     */
    public static boolean deleteByBookId(long qdBookId) {
        AppMethodBeat.i(124468);
        try {
            // SQLite matches column names without regard to case, so qdbookid here is the qdBookId
            // column. The method returns true only if at least one row was deleted; zero matches
            // gives false, the same as an error.
            if (QDReaderDatabase.getInstance().delete("authorcomment", "qdbookid =" + qdBookId , null) > 0) {
                AppMethodBeat.o(124468);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(124468);
        return false;
    }

    /**
     * 根据书籍Id和章节Id删除
     */
    public static boolean deleteByBookAndChapter(long qdBookId, long chapterId) {
        AppMethodBeat.i(124458);
        try {
            // Removes the rows of just one chapter, with the same true/false rule as
            // deleteByBookId.
            if (QDReaderDatabase.getInstance().delete("authorcomment", "qdbookid =" + qdBookId+" AND chapterid="+chapterId , null) > 0) {
                AppMethodBeat.o(124458);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(124458);
        return false;
    }

    /**
     * 根据书籍Id和章节Id获取
     */
    public static AuthorCommentsInfo getAuthorComment(long qdBookId, long chapterId) {
        AppMethodBeat.i(124439);
        Cursor cursor = null;
        AuthorCommentsInfo result = null;
        try {
            cursor = QDReaderDatabase.getInstance().query("authorcomment", null,
                    "qdBookId=" + qdBookId + " AND chapterId=" + chapterId,
                    null, null, null, null);
            // Only the first matching row is read; the result stays null when no row matches or
            // the query fails.
            if (cursor.moveToNext()) {
                result = new AuthorCommentsInfo(cursor);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(124439);
        return result;
    }
}
