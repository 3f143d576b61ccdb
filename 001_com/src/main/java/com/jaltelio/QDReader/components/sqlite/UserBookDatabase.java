/*
 * Keeps one SQLite database per book and user, stored as the file bookId.qd in a per-user folder
 * under the book path, and caches the open objects in a map keyed by book id and user id.
 * getInstance returns the cached object but replaces it when its connection is closed or its file
 * has disappeared; closeInstance and closeAll close connections and drop them from the cache. The
 * constructor moves a file from the book-path root into the user folder before opening it.
 * createTables builds the schema at version 11, and upgradeTables brings older files up to it.
 */
package com.jaltelio.QDReader.components.sqlite;

import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.BaseDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;
import java.util.HashMap;

public class UserBookDatabase extends BaseDatabase {
	/**
	 * Every static method synchronizes on this map. Each key joins the book id and user id with an
	 * underscore, for example 1001_42.
	 */
	private static HashMap<String, UserBookDatabase> instances = new HashMap<String, UserBookDatabase>();
	private String filePath;

	/**
	 * The checks run in order: create the object if none is cached, rebuild it if the connection
	 * is closed, then rebuild it if the file was deleted, closing the old connection first. A
	 * deleted file therefore yields a freshly opened object instead of the stale cached one.
	 */
	public static UserBookDatabase getInstance(long qdBookId, long qdUserId) {
		synchronized (instances) {
			UserBookDatabase db = instances.get(qdBookId + "_" + qdUserId);
			if (db == null) {
				db = new UserBookDatabase(qdBookId, qdUserId);
				instances.put(qdBookId + "_" + qdUserId, db);
			}

			if (!db.mDatabase.isOpen()) {
				db = new UserBookDatabase(qdBookId, qdUserId);
				try {
					instances.put(qdBookId + "_" + qdUserId, db);
				} catch (Exception e) {
					QDLog.exception(e);
				}
			}
			
			if(!db.fileExists()){
				// The stale connection is closed before its map entry is overwritten, so it is not
				// left open with no reference to it.
				db.mDatabase.close();
				
				db = new UserBookDatabase(qdBookId, qdUserId);
				try {
					instances.put(qdBookId + "_" + qdUserId, db);
				} catch (Exception e) {
					QDLog.exception(e);
				}
				
			}

			return db;
		}
	}

	/**
	 * Does nothing for a pair that is not cached. The entry is removed even if closing the
	 * connection throws.
	 */
	public static void closeInstance(long qdBookId, long qdUserId) {
		synchronized (instances) {
			if (instances.containsKey(qdBookId + "_" + qdUserId)) {
				UserBookDatabase db = instances.get(qdBookId + "_" + qdUserId);
				if (db.mDatabase != null)
					try {
						db.mDatabase.close();
					} catch (Exception e) {
						QDLog.exception(e);
					}
				instances.remove(qdBookId + "_" + qdUserId);
			}
		}
	}
	
	/**
	 * Closes every cached connection and empties the map, so the next getInstance call for any
	 * pair opens a new connection.
	 */
	public static void closeAll() {
		synchronized (instances) {
			for(String key : instances.keySet()){
				UserBookDatabase db = instances.get(key);
				if (db.mDatabase != null)
					try {
						db.mDatabase.close();
					} catch (Exception e) {
						QDLog.exception(e);
					}
			}
			instances.clear();
		}
	}

	private UserBookDatabase(long qdBookId, long qdUserId) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The per-user folder is the book path with the user id appended directly; it is created
		// if missing.
		File tmpFile = new File(PathConfig.getBookPath() + qdUserId);
		if(!tmpFile.exists()){
			tmpFile.mkdirs();
		}
		
		String newFile = tmpFile.getAbsolutePath() + "/" + qdBookId + ".qd";
		
		// 旧版本的数据库文件不在用户目录下，迁移过来
		tmpFile = new File(newFile);
		// Migrates only when no file exists at the new location, so an existing per-user file is
		// never overwritten. The old file is moved rather than copied, so after a successful
		// rename it is gone from the book-path root.
		if(!tmpFile.exists()){
			File oldFile = new File(PathConfig.getBookPath() + qdBookId + ".qd");
			if(oldFile.exists()){
				oldFile.renameTo(tmpFile);
			}
		}
		
		tmpFile = new File(newFile);
		// Saved so that fileExists can later detect a file deleted while its connection is still
		// open.
		filePath=newFile;
		openDatabase(tmpFile);
	}

	@Override
	protected void createTables() {
		try {
			mDatabase.beginTransaction();
			mDatabase.execSQL( "create table if not exists chapter (ChapterId integer primary key, ChapterName text, IsVip integer,IsDownloaded integer,Price integer,UpdateTime integer,WordsCount integer,VolumeCode text,ExpiredTime integer,ShowOrder integer);");
			mDatabase.execSQL( "create table if not exists volume (VolumeCode text primary key, VolumeName text);");
			mDatabase.execSQL( "create table if not exists bookmark (ID integer primary key autoincrement,MarkID integer,Description text, Position integer, Position2 integer, CreateTime integer, Area text, State integer,Type integer,ChapterName text,ChapterId integer,StartPos integer,EndPos integer,MarkLineColor text,MarkSelectedContent text);");
			
			mDatabase.setVersion(11);
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			mDatabase.endTransaction();
		}

	}

	@Override
	protected void upgradeTables() {

		if (mDatabase == null)
			return;

		int version = mDatabase.getVersion();
		
		if(version==11)
			return;
		
		if (version <= 7) {
			try {
				mDatabase.execSQL("create table if not exists bookmark (ID integer primary key autoincrement,MarkID integer,Description text, Position integer, Position2 integer, CreateTime integer, Area text, State integer,Type integer,ChapterName text,ChapterId integer,StartPos integer,EndPos integer,MarkLineColor text,MarkSelectedContent text);");
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
		
		if (version <= 8) {
			try {
				mDatabase.execSQL("ALTER TABLE bookmark ADD COLUMN ChapterId integer");
				mDatabase.execSQL("ALTER TABLE bookmark ADD COLUMN StartPos integer");
				mDatabase.execSQL("ALTER TABLE bookmark ADD COLUMN EndPos integer");
				mDatabase.execSQL("ALTER TABLE bookmark ADD COLUMN MarkLineColor text");
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
		
		if (version <= 9) {
			try {
				mDatabase.execSQL("ALTER TABLE bookmark ADD COLUMN MarkSelectedContent text");
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
		
		if (version <= 10) {
			try {
				mDatabase.execSQL("ALTER TABLE chapter ADD COLUMN ShowOrder integer");
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
		
		if(version!=11)
			try {
				mDatabase.setVersion(11);
			} catch (Exception e) {
				QDLog.exception(e);
			}

	}

	@Override
	protected void onCreate() {
		createTables();
	}
	
	private boolean fileExists(){
		// Uses the path captured at construction, not a recomputed one.
		File dbFile = new File(filePath);
		return dbFile.exists();
	}
}
