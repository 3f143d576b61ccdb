/*
 * Records reading sessions in a per-user SQLite database and derives reading totals from them.
 * saveReadRecord inserts a session row into the table named by UserDatabase.getTableName() and
 * hands the record to ReadTimeUpdateTask, which runs updateReadTime on a pool thread to maintain
 * the per-book rows of book_read_time and the running row of total_read_time. getTodayReadTime and
 * getLatestReadBook read those two tables back. reportDailyReadTime uploads today's session table
 * and passes it to DailyReportCallback for cleanup once the post succeeds. Public methods catch
 * and log their exceptions and return what they had built so far, starting from 0, false, null or
 * an empty list.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.components.entity.ReadingRecord;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.util.Base64Encoder2;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public class ReadTimeStatistic
{

	/**
	 * 返回查询记录数
	 */
	public static long getRecordCount(long userId)
	{
		// Returned as 0 if opening the database or running the count throws.
		long count = 0;
		SQLiteStatement statement = null;
		try
		{
			statement = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), userId).compileStatement("SELECT COUNT(*) FROM " + UserDatabase.getTableName());
			// simpleQueryForLong reads the single COUNT(*) value from the first row.
			count = statement.simpleQueryForLong();
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (statement != null)
				statement.close();
		}
		return count;
	}

	/**
	 * 保存
	 */
	public static boolean saveReadRecord(long userId, ReadingRecord record)
	{
		boolean success = false;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), userId);
			// The row comes from record.toContentValues(); id is the new row id, and only a
			// positive id counts as saved.
			long id = db.insert(UserDatabase.getTableName(), null, record.toContentValues());
			//更新总阅读时间
			QDThreadPool.getInstance(0).submit(new ReadTimeUpdateTask(db, record));
			// The totals task is queued before this check, so the totals are updated even when the
			// insert failed. Because the update runs asynchronously, a read right after this call
			// may not include the session yet.
			if (id > 0)
				success = true;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		return success;
	}

	/**
	 * 更新qdBook/Totalreadtime的阅读时长
	 */
	static void updateReadTime(UserDatabase database, ReadingRecord record)
	{
		if (database == null || record == null)
			return;

		Cursor cursorDate = null, cursorTotal = null;

		try
		{
			// Milliseconds now, used both as the new ReadDate and as the day that stored rows are
			// compared against.
			long time = System.currentTimeMillis();
			// 书名中的单引号需转义
			String bookName = record.bookName == null ? null : record.bookName.replace("'", "''");
			// For example, the name Tom's Tale becomes 'Tom''s Tale' inside the literal.
			String where = "BookId=" + record.bookId + " and QDBookId=" + record.qdBookId + " and BookName='" + bookName + "'";
			// Only the first matching row is read, but the update below uses the same where clause
			// and so rewrites every matching row.
			cursorDate = database.query("book_read_time", new String[]{ "ReadDate", "TotalTime" }, where, null, null, null, null);
			ContentValues values = new ContentValues();
			values.put("BookId", record.bookId);
			values.put("QDBookId", record.qdBookId);
			values.put("BookName", record.bookName);
			values.put("ReadDate", time);
			if (cursorDate.moveToNext())
			{
				long totalTime = 0;

				// 已经读过的书，今天已读过
				if (DateUtil.isSameDay(time, cursorDate.getLong(cursorDate.getColumnIndex("ReadDate"))))
				{
					// The stored ReadDate is today, so the session is added to the day's running
					// total.
					totalTime = cursorDate.getLong(cursorDate.getColumnIndex("TotalTime")) + record.totalTime;
				}
				else //已经读过的书，今天第一次读
				{
					//首次阅读跨天，只记录当天秒数
					if (!DateUtil.isSameDay(time, record.startTime))
					{
						// The session began before today's local midnight, so only the time from
						// midnight to now is credited and record.totalTime is ignored. For
						// example, if now is 00:10, the credit is 600000 ms.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.MILLISECOND, 0);
						totalTime = time - cal.getTimeInMillis();
					}
					else
					{
						// The session began today and the stored ReadDate is from an earlier day,
						// so the day's total restarts at this session.
						totalTime = record.totalTime;
					}
				}

				values.put("TotalTime", totalTime);
				// Overwriting ReadDate with now is what marks the row as today's for the next
				// session.
				database.update("book_read_time", values, where, null);
			}
			else//没有读过的书
			{
				values.put("TotalTime", record.totalTime);
				database.insert("book_read_time", null, values);
			}
			// Records whose bookId equals qdBookId stop here. They get a per-book row but never
			// add to total_read_time, and getLatestReadBook skips them too.
			if (record.bookId == record.qdBookId)
				return;
			// This table is read without a filter and only its first row is used. The update below
			// has no where clause and so rewrites every row, and an insert happens only when the
			// table is empty, which keeps this code working on one row.
			cursorTotal = database.query("total_read_time", null, null, null, null, null, null);

			values = new ContentValues();
			values.put("ReadDate", time);
			// Shelf time grows only for books that isBookAvailable accepts at the moment of this
			// update, not when the session started.
			boolean bookIn = QDBookManager.getInstance().isBookAvailable(record.qdBookId);
			long cachedTotalTime = 0;
			if (cursorTotal.moveToNext())
			{
				// 有过阅读记录，今天已读过
				if (DateUtil.isSameDay(time, cursorTotal.getLong(cursorTotal.getColumnIndex("ReadDate"))))
				{
					cachedTotalTime = cursorTotal.getLong(cursorTotal.getColumnIndex("TotalTime"));
					cachedTotalTime += record.totalTime;
					// Same day as the stored row: both the overall total and, for an available
					// book, the shelf total grow by the session.
					long totalShelfTime = cursorTotal.getLong(cursorTotal.getColumnIndex("ShelfBookTime"));
					totalShelfTime += bookIn ? record.totalTime : 0;
					values.put("ShelfBookTime", totalShelfTime);
				}
				else //有过阅读记录，今天第一次读
				{
					//首次阅读跨天，只记录当天秒数
					long totalShelfTime = 0;
					if (!DateUtil.isSameDay(time, record.startTime))
					{
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.MILLISECOND, 0);
						cachedTotalTime = time - cal.getTimeInMillis();
					}
					else
					{
						cachedTotalTime = record.totalTime;
					}
					// On a new day, shelf time restarts at the day's total if the book is
					// available and at 0 otherwise.
					totalShelfTime = bookIn ? cachedTotalTime : totalShelfTime;
					values.put("ShelfBookTime", totalShelfTime);
				}
				values.put("TotalTime", cachedTotalTime);
				database.update("total_read_time", values, null, null);
			}
			else //第一次读
			{
				// The table is still empty, so the first row is created from this session alone.
				cachedTotalTime = record.totalTime;
				values.put("TotalTime", cachedTotalTime);
				values.put("ShelfBookTime", bookIn ? cachedTotalTime : 0);
				database.insert("total_read_time", null, values);
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			// The finally block also runs on the early return above, so cursorDate is closed there
			// too.
			if (cursorDate != null)
				cursorDate.close();
			if (cursorTotal != null)
				cursorTotal.close();
		}
	}

	/**
	 * 返回今天的阅读时长，islocal 为 true 时只返回书架内书籍的阅读时长
	 */
	public static long getTodayReadTime(boolean islocal)
	{
		long totalTime = 0;
		Cursor cursor = null;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), System.currentTimeMillis());
			long time = System.currentTimeMillis();
			cursor = db.query("total_read_time", null, null, null, null, null, null);
			// An empty table leaves 0. A row whose ReadDate is from an earlier day also gives 0,
			// because the row is only reset by the next updateReadTime.
			if (cursor.moveToNext())
			{
				// 查询时间保持在今天，才返回阅读时长
				if (DateUtil.isSameDay(cursor.getLong(cursor.getColumnIndex("ReadDate")), time))
				{
					// islocal picks the ShelfBookTime column over TotalTime.
					if (islocal)
					{
						totalTime = cursor.getLong(cursor.getColumnIndex("ShelfBookTime"));
					}
					else
					{
						totalTime = cursor.getLong(cursor.getColumnIndex("TotalTime"));
					}
				}
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return totalTime;
	}

	/**
	 * Walks book_read_time from the newest ReadDate and returns a three-field ReadingRecord for
	 * the first row whose BookId differs from QDBookId. When isqdbook is true, the book must also
	 * pass isBookAvailable. The result is null when no row qualifies.
	 */
	public static ReadingRecord getLatestReadBook(boolean isqdbook)
	{
		ReadingRecord record = null;
		Cursor cursor = null;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), System.currentTimeMillis());
			cursor = db.query("book_read_time", null, null, null, null, null, "ReadDate desc");
			long mReadTime = 0;
			int mBookId = 0;
			long mQDBookId = 0;
			String mBookName = "";
			while (cursor.moveToNext())
			{
				mReadTime = cursor.getLong(cursor.getColumnIndex("ReadDate"));
				mBookId = cursor.getInt(cursor.getColumnIndex("BookId"));
				mQDBookId = cursor.getLong(cursor.getColumnIndex("QDBookId"));
				mBookName = cursor.getString(cursor.getColumnIndex("BookName"));
				QDLog.d("ReadTime = " + mReadTime + " mBookId = " + mBookId + " mQDBookId = " + mQDBookId + " mBookName " + mBookName);
				if (mBookId == mQDBookId)
					continue;

				if(!isqdbook)
				{
					record = new ReadingRecord(mBookId, mQDBookId, mBookName);
					QDLog.d("getQDBookLatestReadBook ====== " + "break ======" + "   mBookId = " + mBookId + " mQDBookId = " + mQDBookId + " mBookName " + mBookName);
					break;
				}
				else
				{
					if(QDBookManager.getInstance().isBookAvailable(mQDBookId))
					{
						record = new ReadingRecord(mBookId, mQDBookId, mBookName);
						QDLog.d("getQDBookLatestReadBook ====== " + "break isInBookshelf ======" + "   mBookId = " + mBookId + " mQDBookId = " + mQDBookId + " mBookName " + mBookName);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return record;
	}

	/**
	 * 清空阅读记录，有记录被删除时返回 true
	 */
	public static boolean hasRecord(long userId)
	{
		boolean hasRecord = false;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), userId);
			long id = db.delete(UserDatabase.getTableName(), null, null);
			if (id > 0)
				hasRecord = true;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		return hasRecord;
	}

	/**
	 * 清除阅读时长
	 */
	public static boolean dropReadTable(long userId)
	{
		boolean droped = false;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), userId);
			// Returns true even if no table existed, since IF EXISTS makes that a no-op. It is
			// false only when getInstance or execSQL throws.
			db.execSQL("DROP TABLE IF EXISTS " + UserDatabase.getTableName());
			droped = true;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		return droped;
	}

	/**
	 * Builds one ReadingRecord per row of the session table, in query order. If an exception
	 * occurs mid-scan, the rows read so far are still returned.
	 */
	public static ArrayList<ReadingRecord> getReadBooks(long userId)
	{
		ArrayList<ReadingRecord> records = new ArrayList<ReadingRecord>();
		Cursor cursor = null;
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), userId);
			cursor = db.query(UserDatabase.getTableName(), null, null, null, null, null, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					records.add(new ReadingRecord(cursor));
				}
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return records;
	}

	/**
	 * 上报阅读日志
	 */
	public static void reportDailyReadTime(final Context ctx)
	{
		ArrayList<String> tabnamelist = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String today = df.format(new Date(System.currentTimeMillis()));
		// todayTable is "reading" followed by the yyyyMMdd digits of the current local date, which
		// is how today's session table is recognised below.
		String todayTable = "reading" + (Integer.valueOf(today));
		try
		{
			UserDatabase db = UserDatabase.getInstance(QDUserManager.getInstance().getUserId(), 0);
			// Every table is listed. The two totals tables are kept, any other table not named
			// todayTable is dropped without being reported, and only todayTable is read and queued
			// for cleanup.
			Cursor cursor = db.rawQuery("SELECT NAME FROM sqlite_master WHERE TYPE='table';", null);
			while (cursor.moveToNext())
			{
				String tabname = cursor.getString(0);
				if (tabname.equalsIgnoreCase("book_read_time") || tabname.equalsIgnoreCase("total_read_time"))
					continue;

				if (!tabname.equals(todayTable))
				{
					db.execSQL("DROP TABLE IF EXISTS " + tabname);
					continue;
				}
				tabnamelist.add(tabname);

				QDLog.d("DailyReadingTimeStatistic Tabname:" + tabname);
				Cursor c = null;
				try
				{
					c = db.query(tabname, null, null, null, null, null, null);
					if (c != null)
					{
						while (c.moveToNext())
						{
							ReadingRecord record = new ReadingRecord(c);
							// Each row becomes
							// qdBookId,0,flag,bookName,totalTime,startTime,QDReaderActivity, where
							// flag is 1 when bookId equals qdBookId.
							builder.append(record.qdBookId).append(",").append("0").append(",").append(record.bookId == record.qdBookId ? "1" : "0").append(",").append(record.bookName).append(",").append(record.totalTime).append(",").append(record.startTime).append(",").append("QDReaderActivity");
							// When the table holds more than one row, the ^||^ separator is
							// appended after each row.
							if (c.getCount() > 1)
								builder.append("^||^");
						}
					}
				}
				catch (Exception e)
				{
					QDLog.exception(e);
				}
				finally
				{
					if (c != null)
						c.close();
				}
			}

			if (cursor != null)
				cursor.close();
			// Nothing is posted when today's table is missing or empty, so no callback runs and
			// the table is left as it is.
			if (builder.length() > 0)
			{
				//请求上报
				String str = Base64Encoder2.encode(builder.toString().getBytes());
				// The joined text is Base64-encoded from its default-charset bytes and sent as
				// multiPart, with the user GUID given under both uid and guid.
				String url = Urls.getStatisticsDailyReadingUrl();
				QDHttp qdHttp = new QDHttp();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("multiPart", str));
				params.add(new BasicNameValuePair("uid", QDUserManager.getInstance().getGUID()));
				params.add(new BasicNameValuePair("guid", QDUserManager.getInstance().getGUID()));
				params.add(new BasicNameValuePair("qimei", AppConfig.getQimei()));
				// db and tabnamelist go to DailyReportCallback, which empties todayTable only
				// after the post reports success.
				qdHttp.post(ctx, url, params, new DailyReportCallback(tabnamelist, todayTable, db));
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
	}

}
