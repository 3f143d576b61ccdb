/*
 * Per-book chapter catalogue stored in the chapter table of the database that DatabaseHolder
 * supplies. saveChapters bulk-inserts new rows through one precompiled statement, updateChapters
 * rewrites existing rows matched by ChapterId, and clearChapters empties the table. Both batch
 * writers run inside a single transaction, so a failure leaves the table as it was. The two
 * readers rebuild ChapterItem objects, one in ChapterIndex order and one grouped by VIP flag,
 * volume and show order. Errors are logged; the writers report them as false and the readers as a
 * shorter or empty list.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.util.ArrayList;

public class ChapterDao extends DatabaseHolder
{
	public ChapterDao(long qdBookId, long qdUserId)
	{
		// DatabaseHolder takes the user id first and the book id second, which is the reverse of
		// this constructor's own parameter order.
		super(qdUserId, qdBookId);
	}

	public boolean saveChapters(ArrayList<ChapterItem> items)
	{
		// Null or empty input counts as success, and nothing is written.
		if (items == null || items.size() <= 0)
			return true;
		SQLiteStatement statement = null;
		try
		{
			// The statement is compiled once and rebound for every chapter. OR IGNORE makes a row
			// that clashes with an existing key be skipped rather than failing the batch.
			// ExpiredTime is set only here and never by updateChapters.
			statement = getDatabase().compileStatement("insert OR IGNORE into chapter (ChapterId,ChapterName,IsVip,Price,UpdateTime,WordsCount,VolumeCode,ExpiredTime,ShowOrder,ChapterIndex,Size,Fl,DisplayTime,ChapterType,ExtendChapterIndex)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			getDatabase().beginTransaction();

			for (int i = 0; i < items.size(); i++ ) {
				ChapterItem chapter = items.get(i);
				statement.bindLong(1, chapter.ChapterId);
				// bindString rejects null, so a chapter with a null ChapterName or VolumeCode
				// throws, and every insert of this call is rolled back.
				statement.bindString(2, chapter.ChapterName);
				statement.bindLong(3, chapter.IsVip);
				statement.bindLong(4, chapter.Price);
				statement.bindLong(5, chapter.UpdateTime);
				statement.bindLong(6, chapter.WordsCount);
				statement.bindString(7, chapter.VolumeCode);
				statement.bindLong(8, chapter.ExpiredTime);
				statement.bindLong(9, chapter.ShowOrder);
				statement.bindLong(10, chapter.ChapterIndex);
				statement.bindDouble(11, chapter.Size);
				statement.bindLong(12, chapter.Fl);
				statement.bindLong(13, chapter.DisplayTime);
				statement.bindLong(14, chapter.chapterType);
				statement.bindLong(15, chapter.ExtendChapterIndex);
				long result = statement.executeInsert();
				// -1 means no row was added, for example when OR IGNORE skipped a duplicate; it is
				// only logged and the loop goes on.
				if (result == -1)
				{
					Logger.e("TBChapter", "result -1 -> " + chapter.ChapterName);
				}
			}

			getDatabase().setTransactionSuccessful();
		}
		catch (Exception localException)
		{
			Logger.exception(localException);
			Logger.e("TBChapter", "result = " + localException.getMessage());
			return false;
		}
		finally
		{
			try
			{
				// endTransaction commits only if setTransactionSuccessful was reached. Its own
				// failures are swallowed so that the statement is still closed.
				getDatabase().endTransaction();
			}
			catch (Exception localException1)
			{
				Logger.exception(localException1);
			}
			if (statement != null)
			{
				statement.close();
			}
		}

		return true;
	}

	public ArrayList<ChapterItem> getChapterList()
	{
		ArrayList<ChapterItem> localArrayList = new ArrayList<ChapterItem>();
		Cursor localCursor = null;
		try
		{
			// Rows come back in ascending ChapterIndex order.
			localCursor = getDatabase().query("chapter",
					null, null, null, null, null, "ChapterIndex");
			while (localCursor.moveToNext())
			{
				ChapterItem localChapterItem = new ChapterItem(localCursor);
				localArrayList.add(localChapterItem);
			}
		}
		catch (Exception localException)
		{
			Logger.exception(localException);
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();

		}
		return localArrayList;
	}

	public void clearChapters()
	{
		// Does nothing when getDatabase() gives no database.
		if (getDatabase() != null)
			getDatabase().execSQL("DELETE FROM chapter");
	}

	public boolean updateChapters(ArrayList<ChapterItem> paramArrayList)
	{
		// paramArrayList must not be null, because size() is called outside the try.
		if (paramArrayList.size() <= 0)
			return true;
		try
		{
			getDatabase().beginTransaction();

			for (int i = 0; i < paramArrayList.size(); i++) {
				ChapterItem chapter = paramArrayList.get(i);
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("ChapterName", chapter.ChapterName);
				localContentValues.put("IsVip", Integer
						.valueOf(chapter.IsVip));
				localContentValues.put("Price", Integer
						.valueOf(chapter.Price));
				localContentValues.put("UpdateTime", Long
						.valueOf(chapter.UpdateTime));
				localContentValues.put("WordsCount", Integer
						.valueOf(chapter.WordsCount));
				localContentValues.put("VolumeCode", chapter.VolumeCode);
				localContentValues.put("ShowOrder", Long
						.valueOf(chapter.ShowOrder));
				localContentValues.put("ChapterIndex", Integer
						.valueOf(chapter.ChapterIndex));
				localContentValues.put("Size", Double.valueOf(chapter.Size));
				localContentValues.put("Fl", Integer.valueOf(chapter.Fl));
				localContentValues.put("DisplayTime", Long.valueOf(chapter.DisplayTime));
				localContentValues.put("ChapterType", Integer.valueOf(chapter.chapterType));
				localContentValues.put("ExtendChapterIndex", Long.valueOf(chapter.ExtendChapterIndex));
				// Matches on ChapterId, which is itself never changed. A chapter with no stored
				// row is not inserted; the update just affects zero rows.
				getDatabase().update("chapter",
						localContentValues, "ChapterId = "
								+ chapter.ChapterId, null);
			}

			getDatabase().setTransactionSuccessful();
		}
		catch (Exception localException)
		{
			Logger.exception(localException);
			return false;
		}
		finally
		{
			try
			{
				getDatabase().endTransaction();
			}
			catch (Exception localException1)
			{
				Logger.exception(localException1);
			}
		}

		return true;
	}

	public ArrayList<ChapterItem> getChaptersSorted()
	{
		ArrayList<ChapterItem> localArrayList = new ArrayList<ChapterItem>();
		Cursor localCursor = null;
		try
		{
			// Sorts by IsVip first, so every chapter with a lower IsVip value comes before any
			// with a higher one. Within that, rows sort by VolumeCode, ShowOrder and ChapterId.
			// For example, IsVip 0 in volume B comes before IsVip 1 in volume A.
			localCursor = getDatabase().query("chapter",
					null, null, null, null, null,
					"IsVip,VolumeCode,ShowOrder,ChapterId");
			while (localCursor.moveToNext())
			{
				ChapterItem localChapterItem = new ChapterItem(localCursor);
				localArrayList.add(localChapterItem);
			}
		}
		catch (Exception localException)
		{
			Logger.exception(localException);
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();

		}

		return localArrayList;
	}
}
