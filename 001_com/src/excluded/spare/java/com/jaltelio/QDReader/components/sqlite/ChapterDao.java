/*
 * Stores a chapter list in the chapter table of the database that getDatabase(), inherited from
 * SqliteDao, returns for the two ids given to the constructor. insertChapters and updateChapters
 * each wrap their whole batch in one transaction, so after an exception no row change from that
 * batch is committed and the method returns false. loadChapters returns every row in a fixed sort
 * order, and clearChapters empties the table. Errors are logged and turned into false or a partial
 * list, except in clearChapters, which lets them propagate.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.components.entity.ChapterItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class ChapterDao extends SqliteDao {
	public ChapterDao(long firstID, long secondID) {
		super(firstID, secondID);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public boolean insertChapters(ArrayList<ChapterItem> chapters) {
		SQLiteStatement prepareStatement = null;
		try {
			// A null or empty list writes nothing and still returns true.
			if (null != chapters && chapters.size() > 0) {
				prepareStatement = getDatabase()
						.compileStatement("insert OR IGNORE into chapter (ChapterId,ChapterName,IsVip,Price,UpdateTime,WordsCount,VolumeCode,ExpiredTime,ShowOrder)  values (?,?,?,?,?,?,?,?,?)");
				// One compiled statement is reused for every row, with all nine parameters rebound
				// on each pass.
				getDatabase().beginTransaction();
				for (int i = 0; i < chapters.size(); i++) {
					ChapterItem chapter = chapters.get(i);
					prepareStatement.bindLong(1, chapter.chapterId);
					// bindString throws on a null value, so a null chapterName or volumeCode rolls
					// back the whole batch and returns false.
					prepareStatement.bindString(2, chapter.chapterName);
					prepareStatement.bindLong(3, chapter.isVip);
					prepareStatement.bindLong(4, chapter.price);
					prepareStatement.bindLong(5, chapter.updateTime);
					prepareStatement.bindLong(6, chapter.wordsCount);
					prepareStatement.bindString(7, chapter.volumeCode);
					prepareStatement.bindLong(8, chapter.expiredTime);
					prepareStatement.bindLong(9, chapter.showOrder);
					long result = prepareStatement.executeInsert();
					// A result of -1 means the row was skipped as already present; the batch goes
					// on with the next chapter.
					if (-1 == result) {
						continue;
					}
				}
				getDatabase().setTransactionSuccessful();
			}
			return true;

		} catch (Exception e) {
			QDLog.exception(e);
			return false;
		} finally {
			try {
				// endTransaction commits only if setTransactionSuccessful was reached and rolls
				// back otherwise; its own errors are logged so the statement is still closed.
				getDatabase().endTransaction();
			} catch (Exception e2) {
				QDLog.exception(e2);
			}
			if (null != prepareStatement) {
				prepareStatement.close();
			}
		}
	}

	public boolean updateChapters(ArrayList<ChapterItem> chapters) {
		try {
			getDatabase().beginTransaction();
			// A null list throws here inside the try, which is logged and returns false after the
			// transaction is ended.
			for (int i = 0; i < chapters.size(); i++) {
				ChapterItem chapter = chapters.get(i);

				ContentValues values = new ContentValues();
				values.put("ChapterName", chapter.chapterName);
				values.put("IsVip", Integer.valueOf(chapter.isVip));
				values.put("Price", Integer.valueOf(chapter.price));
				values.put("UpdateTime", Long.valueOf(chapter.updateTime));
				values.put("WordsCount", Integer.valueOf(chapter.wordsCount));
				values.put("VolumeCode", chapter.volumeCode);
				values.put("ShowOrder", Long.valueOf(chapter.showOrder));
				// Rows are matched by ChapterId; a chapter with no stored row updates nothing and
				// is not inserted, and ExpiredTime is not among the columns written.
				getDatabase().update("chapter", values, "ChapterId = "
						+ chapter.chapterId, null);
			}

			getDatabase().setTransactionSuccessful();
			return true;

		} catch (Exception e) {
			QDLog.exception(e);
			return false;
		} finally {
			try {
				getDatabase().endTransaction();
			} catch (Exception e2) {
				QDLog.exception(e2);
			}
		}
	}

	public ArrayList<ChapterItem> loadChapters() {
		Cursor cursor = null;
		ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
		try {
			// Rows are ordered by IsVip, then VolumeCode, then ShowOrder, with ChapterId as the
			// final tie-breaker.
			cursor = getDatabase().query(
					"chapter",
					null,
					null,
					null,
					null,
					null,
					"IsVip,VolumeCode,ShowOrder,ChapterId");
			while (cursor.moveToNext()) {
				ChapterItem chapter = new ChapterItem(cursor);
				chapters.add(chapter);
			}

		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return chapters;
	}

	public void clearChapters() {
		// There is no try block here, so a database error reaches the caller.
		getDatabase().execSQL("DELETE FROM chapter");
	}
}
