/*
 * Static helpers for cached essence chapter comments in the essence_chaptercomment table, keyed by
 * book id and chapter id. A whole EssenceChapterCommentListEntry is stored as one JSON text column
 * together with an insertion timestamp. It is read back as a single entry and removed per book or
 * per chapter.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.EssenceChapterCommentListEntry;

import java.util.Date;

public class EssenceChapterCommentDao {
    /**
     * 根据书籍ID和章节ID拿到本地存储的精品书评数据
     */
    public static EssenceChapterCommentListEntry findByBookAndChapter(long qdBookId, long chapterId) {
        EssenceChapterCommentListEntry entry = null;
        Cursor cursor = null;
        try {
            // No order is given, so if several rows match, whichever the query yields first is the
            // one returned.
            cursor = QDReaderDatabase.getInstance().query("essence_chaptercomment", null, "qdBookId=" + qdBookId + " AND chapterId=" + chapterId, null, null, null, null);
            if (cursor.moveToNext()) {
                entry = new EssenceChapterCommentListEntry(cursor);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * 将精品点评数据插入本地
     */
    public static boolean insertComment(EssenceChapterCommentListEntry comment) {
        // A null comment writes nothing and still reports true.
        if (comment != null) {
            SQLiteStatement statement = null;
            try {
                // OR IGNORE turns a clash with an existing row into a skipped insert.
                // executeInsert then returns -1, this method returns false, and the older cached
                // row stays in place.
                statement = QDReaderDatabase.getInstance().compileStatement("INSERT OR IGNORE INTO essence_chaptercomment (qdBookId,chapterId,jsonContent,createTime)  VALUES (?,?,?,?)");
                statement.bindLong(1, comment.getQdBookId());
                statement.bindLong(2, comment.getChapterId());
                statement.bindString(3, comment.parseToJSON().toString());
                Date nowDate = new Date();
                // createTime is the moment of insertion, in milliseconds since the epoch.
                statement.bindLong(4, nowDate.getTime());
                long nResult = statement.executeInsert();
                if (nResult == -1) {
                    return false;
                }
            } catch (Exception e) {
                Logger.exception(e);
                return false;
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }
        return true;

    }

    /**
     * 通过book_id删除本地精品书评数据
     */
    public static boolean deleteByBookId(long qdBookId) {
        try {
            // SQLite compares column names case-insensitively, so qdbookid matches the qdBookId
            // column used in the other queries. The result is true only if at least one row was
            // removed.
            String whereClause = "qdbookid =" + qdBookId;
            int count = QDReaderDatabase.getInstance().delete("essence_chaptercomment", whereClause, null);
            return count > 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * 通过book_id,chapter删除本地精品书评数据
     */
    public static boolean deleteByBookAndChapter(long qdBookId, long chapterId) {
        try {
            // Removes only the given chapter's cache. A false result covers both "no matching row"
            // and an exception.
            String whereClause = "qdbookid =" + qdBookId + " AND chapterid=" + chapterId;
            int count = QDReaderDatabase.getInstance().delete("essence_chaptercomment", whereClause, null);
            return count > 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }
}
