/*
 * Stores one comment's JSON per book and chapter in the essence_chaptercomment table of the shared
 * QDReaderDatabase, stamped with the current time on insert. Inserts use INSERT OR IGNORE, so an
 * existing row is kept rather than replaced. Despite their names, the two has... methods delete
 * the matching rows and report whether any were removed, and getChapterComment reads back the
 * first stored row. Errors are logged and returned as false or null.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.components.entity.EssenceReviewInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Date;

public class ChapterCommentDao {
	public ChapterCommentDao() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public static boolean insertChapterComment(EssenceReviewInfo comment) {
		boolean insertSuccess = false;
		if (comment == null) {
			// A null comment counts as success: it returns true and writes nothing.
			return true;
		} else {
			SQLiteStatement prepareStatement = null;
			try {
				prepareStatement = QDReaderDatabase
						.getInstance()
						.compileStatement("INSERT OR IGNORE INTO essence_chaptercomment (qdBookId,chapterId,jsonContent,createTime)  VALUES (?,?,?,?)");
				prepareStatement.bindLong(1, comment.getBookId());
				prepareStatement.bindLong(2, comment.getChapterId());
				prepareStatement.bindString(3, comment.toJson().toString());
				// createTime is the current time in milliseconds, not a value taken from the
				// comment.
				prepareStatement.bindLong(4, new Date().getTime());
				long result = prepareStatement.executeInsert();
				if (-1 != result) {
					insertSuccess = true;
				}
			} catch (Exception e) {
				QDLog.exception(e);
			} finally {
				if (null != prepareStatement) {
					prepareStatement.close();
				}
			}
			return insertSuccess;
		}
	}

	public static boolean hasChapterComment(long qdBookId, long chapterId) {
		try {
			// Deletes every row for this book and chapter; true means at least one row was
			// removed, and false covers both no match and a logged error.
			if (QDReaderDatabase.getInstance().delete(
					"essence_chaptercomment",
					"qdbookid =" + qdBookId + " " + "AND chapterid="
							+ chapterId, null) > 0) {
				return true;
			}
		} catch (Exception e) {
			QDLog.exception(e);
		}

		return false;
	}

	public static boolean hasBookComments(long qdBookId) {
		try {
			// Deletes the book's rows across every chapter, with the same true/false meaning.
			if (QDReaderDatabase.getInstance().delete(
					"essence_chaptercomment", "qdbookid =" + qdBookId, null) > 0) {
				return true;
			}
		} catch (Exception e) {
			QDLog.exception(e);
		}

		return false;
	}

	public static EssenceReviewInfo getChapterComment(long qdBookId, long chapterId) {
		Cursor cursor = null;
		EssenceReviewInfo chapterComent = null;
		try {
			cursor = QDReaderDatabase.getInstance().query("essence_chaptercomment", null,
					"qdBookId=" + qdBookId + " " + "AND chapterId="
							+ chapterId, null, null, null, null);
			// Returns the first matching row, or null when nothing matches or the query fails.
			if (cursor.moveToNext()) {
				chapterComent = new EssenceReviewInfo(cursor);
			}

		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return chapterComent;
	}
}
