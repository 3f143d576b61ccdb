/*
 * Keeps key/value text cache rows in a local SQLite file through one shared helper: getInstance
 * builds it lazily from the application context, and resetInstance drops it so the next call
 * builds a new one. saveCache checks for the key with hasKey, then either updates the row or
 * inserts one, and stamps it with the current local time. queryCache reads the data and time back
 * for a key. The public methods report failures with printStackTrace instead of throwing.
 */
package com.selnevel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheDatabase extends SQLiteOpenHelper {
	/**
	 * Null until the first getInstance and again after resetInstance; every caller in between
	 * shares this one helper.
	 */
	private static CacheDatabase instance = null;

	private SQLiteDatabase database;

	static public CacheDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context is stored instead of the caller's, so the long-lived
			// singleton does not keep an activity or service alive.
			instance = new CacheDatabase(context.getApplicationContext(), null);
		}
		return instance;
	}

	static public void resetInstance() {
		// The old helper is not closed here; it is only dropped.
		instance = null;
	}

	private CacheDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
		// Schema version 1; raising it makes SQLite call onUpgrade, which does nothing.
		super(context.getApplicationContext(), "layastore.cache.db", factory, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is the primary key, so the table holds at most one row per key.
		String[] createTableSqls = {
				"CREATE TABLE IF NOT EXISTS t_cache_data(key TEXT PRIMARY KEY, cacheData TEXT, createTime TEXT)",
				};
		for (int i = 0; i < createTableSqls.length; i++) {
			db.execSQL(createTableSqls[i]);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 查询缓存
	 * @return 缓存数据和创建时间，没有则为null
	 */
	public String[] queryCache(String key) {
		Cursor cursor = null;
		try {
			database = getReadableDatabase();
			cursor = database.rawQuery("select cacheData,createTime from t_cache_data where key = ?", new String[]{key});
			if (cursor.moveToNext()) {
				String cacheData = cursor.getString(0);
				String createTime = cursor.getString(1);
				cursor.close();
				return new String[] { cacheData, createTime };
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		// Null covers both "no row for this key" and "query threw".
		return null;
	}

	/**
	 * 保存缓存，已存在则更新
	 */
	public synchronized void saveCache(String key, String cacheData) {
		try {
			// hasKey and saveCache synchronize on the same instance, so two saveCache calls cannot
			// interleave between the existence check and the write.
			boolean isExist = hasKey(key);
			database = getWritableDatabase();
			// Zero-padded fields make createTime strings sort as text in the same order as time.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (isExist) {
				database.execSQL("update t_cache_data set cacheData =?, createTime = ? where key =? ", new String[] {cacheData, df.format(new Date()), key});
			} else {
				database.execSQL("insert into t_cache_data (key, cacheData, createTime) values(?, ?, ?)", new String[] {key, cacheData, df.format(new Date())});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is swallowed; only the key is logged, and only when debugging is on.
			if (DeviceIdUtil.debugEnabled) Logger.info("db", key);
		}
	}

	private synchronized boolean hasKey(String key) {
		Cursor cursor = null;
		try {
			database = getReadableDatabase();
			cursor = database.rawQuery("select cacheData from t_cache_data where key = ?", new String[] {key});
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		// A failed lookup also returns false, so saveCache then tries an insert.
		return false;
	}
}
