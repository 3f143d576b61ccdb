package com.jaltelio.QDReader.components.sqlite;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.db.BaseDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The reading-time file of one user ("<bookPath><userId>/userdata.qd"), used by ReadTimeStatistic:
 * one table of raw reading records a day (getTableName(), "reading" + yyyyMMdd), the per-book
 * totals (book_read_time) and the day total (total_read_time). Instances are cached per user.
 */
public class UserDatabase extends BaseDatabase {

	private static final HashMap<Long, UserDatabase> instances = new HashMap<Long, UserDatabase>();

	private UserDatabase(long qdUserId) {
		File dir = new File(StoragePaths2.getBookPath() + qdUserId);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		openDatabase(new File(dir, "userdata.qd"));
	}

	/**
	 * The file of the user qdUserId, reopened when its handle was closed. readTime is the time of the
	 * records the caller handles; the day's record table (getTableName()) is made if it is missing,
	 * for instance after dropReadTable or on the first call of a new day.
	 */
	public static UserDatabase getInstance(long qdUserId, long readTime) {
		synchronized (instances) {
			UserDatabase db = instances.get(qdUserId);
			if (db == null || db.mDatabase == null || !db.mDatabase.isOpen()) {
				db = new UserDatabase(qdUserId);
				instances.put(qdUserId, db);
			}
			db.createRecordTable();
			return db;
		}
	}

	public static void closeAll() {
		synchronized (instances) {
			for (UserDatabase db : instances.values()) {
				try {
					db.close();
				} catch (Exception e) {
					QDLog.exception(e);
				}
			}
			instances.clear();
		}
	}

	/** The record table of today: "reading" followed by the eight-digit day. */
	public static String getTableName() {
		return "reading" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
	}

	private void createRecordTable() {
		try {
			mDatabase.execSQL("create table if not exists " + getTableName()
					+ " (BookId integer, QDBookId integer, BookName text, StartTime integer, TotalTime integer);");
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	@Override
	protected void createTables() {
		try {
			mDatabase.beginTransaction();
			mDatabase.execSQL("create table if not exists book_read_time (BookId integer, QDBookId integer, BookName text, ReadDate integer, TotalTime integer);");
			mDatabase.execSQL("create table if not exists total_read_time (ReadDate integer, TotalTime integer, ShelfBookTime integer);");
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			mDatabase.endTransaction();
		}
	}
}
