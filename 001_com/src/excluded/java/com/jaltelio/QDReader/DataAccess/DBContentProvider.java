/*
 * Serves one SQLite database to the rest of the app through the ContentProvider interface, taking
 * the table name from each URI's path. openDatabase runs under a static lock and gets the database
 * in one of three ways: it opens the internal file, copies in a backup from the storage helper's
 * data directory, or creates the full schema. It then upgrades older schemas, step by step, to
 * version 99. query, insert, update and delete each reopen the database when it is null or closed
 * before calling the matching SQLiteDatabase method. delete first passes the table name to
 * handleCommand, which treats a few names as commands: run SQL, control a transaction, or close
 * the database and copy its file back to the data directory.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jaltelio.QDReader.util.ErrorReporter;
import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.IOException;

public class DBContentProvider extends ContentProvider {
	
	/**
	 * The single open database for this provider instance. It is set in openDatabase and closed
	 * only by the closedb command; after that, every public method sees isOpen() false and reopens
	 * it.
	 */
	private SQLiteDatabase database;
	/**
	 * Static, so the lock covers every instance in the process. It guards opening the database,
	 * the upgrade steps, and the writes and commands run by insert, update, delete and
	 * handleCommand.
	 */
	private static Object dbLock = new Object();
	
	/**
	 * Gets the database into the field and brings its schema to version 99. Every exception is
	 * printed and swallowed, so callers have to cope with database staying null or closed if the
	 * open fails.
	 */
	private void openDatabase() {
		synchronized (dbLock) {
			long start = System.currentTimeMillis();
			// The check sits inside the lock, so when two threads race here only the first one
			// opens the file; the second finds it open and only logs the time.
			if (database == null || !database.isOpen()) {
				BaseApplication application = (BaseApplication) getContext().getApplicationContext();
				try {
					
					// The backup path is the data directory string with the file name appended.
					// The closedb branch of handleCommand builds the same path, so the two must
					// stay in step.
					File dbCopyTarget =  new File(application.getStorageHelper().getDataDirectory() + "QDReader");
					
					// The app's internal database path for the same file name; this is the copy
					// that is normally opened.
					File dbFile = getContext().getDatabasePath("QDReader");
					String parent = dbFile.getParent();
					File file = new File(parent);
					// Creates the parent directory of the internal path, so that the copy and
					// createNewFile below have somewhere to write.
					if (!file.exists()) {
						file.mkdirs();
					}
					// An existing internal file is opened as is, and its stored version then
					// decides which upgrade steps run below.
					if (dbFile.exists()) {
						database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
						
					} else if (dbCopyTarget.exists() && dbCopyTarget.length() > 10 * 1024 && !application.isDbOnSdcard()) {
						
						// Runs only when there is no internal file, the backup is over 10 * 1024 =
						// 10240 bytes, and the app does not keep its database in the data
						// directory. A 5000-byte backup, for example, falls through to a fresh
						// schema instead.
						ErrorReporter.copyFile(dbCopyTarget, dbFile, true);
						database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
						DebugLog.log("把sd卡的数据库文件copy到内部存储里");
						
					} else {
						
						// In this branch the internal file did not exist when the checks above
						// ran, so this creates an empty file; an IOException is only printed.
						if (!dbFile.exists()) {
							try {
								dbFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						// Builds the whole current schema at once for a new database.
						// setVersion(99) at the end makes the upgrade ladder below skip every
						// step. A schema change must therefore go both here and into a new step,
						// and the version number must be raised in both setVersion calls.
						try {
							database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
							// book and history_book below use the same column list; a new book
							// column must be added to both statements.
							database.execSQL("create table book (BookId  integer primary key autoincrement,QDBookId integer, BookName text, Cover text, FilePath text, Position integer,Position2 integer, Type text,FileSize integer,LastReadTime integer,LastReadChapter text,ReadPercent float,CategoryId integer,Author text,QDUserId integer,BookStatus text,Status integer,LastChapterId integer,LocalLastChapterId integer,LocalLastChapterName text,LocalLastChapterTime integer,LocalLastVipChapterId integer,LocalLastVipChapterName text,LocalLastVipChapterTime integer,UpdateNotify integer,BookNamePinyin text,AuthorPinyin text,Position3 integer,IsGeneratedChapter integer,UnReadChapter integer,IscanPraise integer,EnableBookUnitLease integer,EnableBookUnitBuy integer,LastRentExpiredTime integer,UnBuyUnit integer,SignStatus text,RpId integer,FromSource text,LastChapterTime integer,HasNew integer,CategoryType integer);");
							database.execSQL("create table if not exists history_book  (BookId  integer primary key autoincrement,QDBookId integer, BookName text, Cover text, FilePath text, Position integer,Position2 integer, Type text,FileSize integer,LastReadTime integer,LastReadChapter text,ReadPercent float,CategoryId integer,Author text,QDUserId integer,BookStatus text,Status integer,LastChapterId integer,LocalLastChapterId integer,LocalLastChapterName text,LocalLastChapterTime integer,LocalLastVipChapterId integer,LocalLastVipChapterName text,LocalLastVipChapterTime integer,UpdateNotify integer,BookNamePinyin text,AuthorPinyin text,Position3 integer,IsGeneratedChapter integer,UnReadChapter integer,IscanPraise integer,EnableBookUnitLease integer,EnableBookUnitBuy integer,LastRentExpiredTime integer,UnBuyUnit integer,SignStatus text,RpId integer,FromSource text,LastChapterTime integer,HasNew integer,CategoryType integer);");
							database.execSQL("create table setting (Key text primary key ,Value text);");
							database.execSQL("create table bookmark (Id integer primary key autoincrement,BookId integer,Description text,Position integer,Position2 integer,CreateTime integer,ReadPercent float);");
							database.execSQL("create table category (Id integer primary key autoincrement,Name text,Expand integer,CreateTime integer,ShowOrder integer);");
							database.execSQL("create table download (Id integer primary key autoincrement,Url text,CreateTime integer,ContentLength integer,Position integer,Name text,Status integer,FilePath text)");
							database.execSQL("create table txtchapter (ChapterId integer primary key autoincrement,BookId integer,Position integer,ChapterName text)");
							database.execSQL("create table message (NotifyId integer primary key ,Message text,Key text,Value text,Type integer,CreateTime integer)");
							database.execSQL("create table searchkey (keyword text primary key)");
							database.execSQL("create table networktraffic (TrafficId integer primary key autoincrement,CreateDate text,Send integer,Recv integer,SendWifi integer,RecvWifi integer)");
							database.execSQL("create table autobuy (qdbookid integer primary key,isautobuy integer)");
							database.execSQL("create table buyedchapterlist (id integer primary key,qdbookid integer,content text,time integer,QDUserId integer)");
							database.execSQL("create table user (QDUserId integer primary key,UserToken text,CmfuToken text,SinaToken text,TencentToken text,SinaOverdueTime integer,TencentOverdueTime integer,CategoryName text)");
							database.execSQL("create table mm_iap(Id integer primary key autoincrement,OrderId text,Paycode text,OrderTime text,MobileCharge integer,Status integer,LeftTime text,TradeId text);");
							database.execSQL("create table scan_record(QdBookId integer primary key autoincrement,BookName text,Author text,CategoryName text,SubCategoryName text,IsVIP integer,ScanTime integer);");
							database.execSQL("create table praise(Id integer primary key autoincrement,QDBookId integer,QDUserId integer,ChapterId integer,Status integer,CreateTime integer);");
							// The praise index is built right after its table, matching the
							// version 76 step below.
							database.execSQL("CREATE INDEX praise_idx ON praise(QDBookId ASC,Status ASC);");
							database.execSQL("create table shake_record(QdBookId integer primary key autoincrement,BookName text,AuthorName text,CategoryName text,RecommendReason text,BookStatus text,AuthorId integer,ImageStatus integer,LastUpdateChapterID integer,LastUpdateChapterName text,LastChapterUpdateTime integer,IsVip integer,LastVipUpdateChapterId integer,LastVipUpdateChapterName text,LastVipChapterUpdateTime integer,ScanTime integer);");
							database.execSQL("create table CPAItem(packagename text primary key ,status integer);");
							database.execSQL("create table BookDeleteLog(QDUserId integer , QDBookId integer , LogTime integer);");
		                    database.execSQL("create table userextra(QDUserId integer , Key text ,Value text);");
		                    // Composite index on book by user and then book id; the version 89
		                    // step adds it to older databases.
		                    database.execSQL("CREATE INDEX book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");

		                    database.execSQL("create table localbooks(qdbookid integer primary key autoincrement );");
		                    database.execSQL("create table offline_click(qdbookid integer primary key autoincrement)");
		                    database.execSQL("create table BookInsertLog(QDUserId integer , QDBookId integer , LogTime integer);");

		                    database.execSQL("create table MessageRecord(Id integer primary key autoincrement,MsgId integer,Time integer,SenderID integer,FromUserId integer,ToUserId integer," +
									"SenderFrom integer,Userid integer,MsgBody text,ActionUrl text,State integer,NoticeType integer,FromType integer,Title text,FormatType integer)");
		                    database.execSQL("create table MessageSender(Id integer primary key autoincrement,SenderID integer,Userid integer,Name text,MsgId integer,ImageUrl text,FromType integer," +
									"ToolBars text,CanReply integer,UnReadCount integer)");
		                    
		                    database.execSQL("create table cooperate_mi(Id integer primary key autoincrement,qdbookid integer ,status integer)");
		                    database.execSQL("create table ImeiTable(Imei text primary key)");
							// Reached only if every statement above succeeded; if any one throws,
							// the version stays unset and the upgrade steps below run against the
							// half-built schema.
							database.setVersion(99);

						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					// SQLite's synchronous = OFF means writes return without waiting for the data
					// to reach the disk. A failure here is printed and the upgrade still runs.
					try {
						database.execSQL("PRAGMA synchronous = OFF;");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Upgrade older schemas step by step
					int dbVersion = database.getVersion();
					// Each step has its own try block, so a step that fails (for example, a column
					// that already exists) is printed and the later steps still run.
					if (dbVersion <= 37) {
						try {
							database.execSQL("ALTER TABLE category ADD COLUMN Expand integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Creates the same txtchapter table as the fresh schema above; on a database
					// that already has it, the statement throws and the catch absorbs it.
					if (dbVersion <= 40) {
						try {
							database.execSQL("create table txtchapter (ChapterId integer primary key autoincrement,BookId integer,Position integer,ChapterName text)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 42) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LastChapterId integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 43) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterId integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 44) {
						try {
							database.execSQL("create table message (NotifyId integer primary key ,Message text,Key text,Value text,Type integer,CreateTime integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 46) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN UpdateNotify integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// When a block has more than one statement, the first one to throw skips the
					// rest of that block, because they share one try.
					if (dbVersion <= 47) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterName text");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 48) {
						try {
							database.execSQL("create table searchkey (keyword text primary key)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 49) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN BookNamePinyin text");
							database.execSQL("ALTER TABLE book ADD COLUMN AuthorPinyin text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 51) {
						try {
							database.execSQL("create table networktraffic (TrafficId integer primary key autoincrement,CreateDate text,Send integer,Recv integer,SendWifi integer,RecvWifi integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Adds the two columns and then fills them from ExtInt1 and ExtInt2 in the
					// same block; if the update throws, the new columns stay empty.
					if (dbVersion <= 52) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN Position3 integer");
							database.execSQL("ALTER TABLE book ADD COLUMN IsGeneratedChapter integer");
							database.execSQL("update book set Position3=ExtInt1,IsGeneratedChapter=ExtInt2");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 57) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterId integer");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterName text");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 59) {
						try {
							database.execSQL("create table autobuy (qdbookid integer primary key,isautobuy integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 63) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN UnReadChapter integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 64) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN BookStatus text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 65) {
						try {
							database.execSQL("create table user (QDUserId integer primary key,UserToken text,CmfuToken text,SinaToken text,TencentToken text,SinaOverdueTime integer,TencentOverdueTime integer,CategoryName text)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 66) {
						try {
							database.execSQL("create table buyedchapterlist (id integer primary key,qdbookid integer,content text,time integer,QDUserId integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 70) {
						try {
							database.execSQL("create table mm_iap(Id integer primary key autoincrement,OrderId text,Paycode text,OrderTime text,MobileCharge integer,Status integer,LeftTime text,TradeId text);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Each ALTER here has its own try block, so one column that already exists
					// does not stop the other three from being added.
					if (dbVersion <= 73) {
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN SinaToken text");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN TencentToken text");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN SinaOverdueTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN TencentOverdueTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 74) {
						try {
							database.execSQL("ALTER TABLE category ADD COLUMN ShowOrder integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 75) {
						try {
							database.execSQL("create table scan_record(QdBookId integer primary key autoincrement,BookName text,Author text,CategoryName text,SubCategoryName text,IsVIP integer,ScanTime integer);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 76) {
						try {
							database.execSQL("create table praise(Id integer primary key autoincrement,QDBookId integer,QDUserId integer,ChapterId integer,Status integer,CreateTime integer);");
							database.execSQL("CREATE INDEX praise_idx ON praise(QDBookId ASC,Status ASC);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 77) {
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN CategoryName text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 79) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN SignStatus text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 80) {
						try {
							database.execSQL("create table shake_record(QdBookId integer primary key autoincrement,BookName text,AuthorName text,CategoryName text,RecommendReason text,BookStatus text,AuthorId integer,ImageStatus integer,LastUpdateChapterID integer,LastUpdateChapterName text,LastChapterUpdateTime integer,IsVip integer,LastVipUpdateChapterId integer,LastVipUpdateChapterName text,LastVipChapterUpdateTime integer,ScanTime integer);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 84) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN IscanPraise integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 85) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitLease integer");
							database.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitBuy integer");
							database.execSQL("ALTER TABLE book ADD COLUMN LastRentExpiredTime integer");
							database.execSQL("ALTER TABLE book ADD COLUMN UnBuyUnit integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 86) {
						try {
							database.execSQL("create table CPAItem(packagename text primary key ,status integer);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 87) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN RpId integer");
							database.execSQL("ALTER TABLE book ADD COLUMN FromSource text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Two tables and two book columns are added in one try; a failure in an early
					// statement skips the later ones.
					if (dbVersion <= 88) {
						try {
							database.execSQL("create table BookDeleteLog(QDUserId integer , QDBookId integer , LogTime integer);");
							database.execSQL("create table userextra(QDUserId integer , Key text ,Value text);");
							database.execSQL("ALTER TABLE book ADD COLUMN LastChapterTime integer");
							database.execSQL("ALTER TABLE book ADD COLUMN HasNew integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 89) {
						try {
							database.execSQL("CREATE INDEX book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (dbVersion <= 90) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN CategoryType integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// "if not exists" lets this step run without error where history_book already
					// exists, such as a database created at version 99 and then copied in.
					if (dbVersion <= 92) {
						database.execSQL("create table if not exists history_book  (BookId  integer primary key autoincrement,QDBookId integer, BookName text, Cover text, FilePath text, Position integer,Position2 integer, Type text,FileSize integer,LastReadTime integer,LastReadChapter text,ReadPercent float,CategoryId integer,Author text,QDUserId integer,BookStatus text,Status integer,LastChapterId integer,LocalLastChapterId integer,LocalLastChapterName text,LocalLastChapterTime integer,LocalLastVipChapterId integer,LocalLastVipChapterName text,LocalLastVipChapterTime integer,UpdateNotify integer,BookNamePinyin text,AuthorPinyin text,Position3 integer,IsGeneratedChapter integer,UnReadChapter integer,IscanPraise integer,EnableBookUnitLease integer,EnableBookUnitBuy integer,LastRentExpiredTime integer,UnBuyUnit integer,SignStatus text,RpId integer,FromSource text,LastChapterTime integer,HasNew integer,CategoryType integer);");
					}
					
					if (dbVersion <= 93) {
						try {
							database.execSQL("create table localbooks(qdbookid integer primary key autoincrement );");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if(dbVersion <= 94){
						try {
							database.execSQL("create table offline_click(qdbookid integer primary key autoincrement)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(dbVersion <= 95){
						try {
							database.execSQL("create table BookInsertLog(QDUserId integer , QDBookId integer , LogTime integer);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(dbVersion <= 96){
						try {
							database.execSQL("create table MessageRecord(Id integer primary key autoincrement,MsgId integer,Time integer,SenderID integer,FromUserId integer,ToUserId integer," +
									"SenderFrom integer,Userid integer,MsgBody text,ActionUrl text,State integer,NoticeType integer,FromType integer,Title text,FormatType integer)");
							database.execSQL("create table MessageSender(Id integer primary key autoincrement,SenderID integer,Userid integer,Name text,MsgId integer,ImageUrl text,FromType integer," +
									"ToolBars text,CanReply integer,UnReadCount integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The last two steps mirror the last two tables of the fresh schema,
					// cooperate_mi and ImeiTable.
					if(dbVersion <= 97){
						try {
							database.execSQL("create table cooperate_mi(Id integer primary key autoincrement,qdbookid integer ,status integer)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if(dbVersion <= 98){
						try {
							database.execSQL("create table ImeiTable(Imei text primary key)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Saves version 99 after the ladder has run, even when some steps failed, so
					// those steps are not tried again on the next open.
					if(dbVersion != 99){
						try {
							database.setVersion(99);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Logged on every call, including calls that find the database already open and do
			// nothing.
			DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,打开数据库");


		}
	}
	
	/**
	 * Opens the database when the provider is created and always reports success, even if the open
	 * failed.
	 */
	@Override
	public boolean onCreate() {
		DebugLog.log("DBContentProvider oncreate");
		getContext().getApplicationContext();
		openDatabase();
		return true;
	}
	
	/**
	 * Runs a plain SELECT on the table named by the URI path, with no grouping and no HAVING
	 * clause. It does not take dbLock.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		// Reopens the database when it is null or has been closed, for example after the closedb
		// command.
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		long start = System.currentTimeMillis();
		Cursor cursor = database.query(uri.getPath().replaceAll("/", ""), projection, selection, selectionArgs, null, null, sortOrder);
		// For the log, cursor.getCount() runs the query before the cursor is returned.
		DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms，查询了:" + uri + ",cnt:" + cursor.getCount() + ",selection:" + selection);
		return cursor;
	}
	
	/**
	 * Returns no MIME type for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		DebugLog.log("DBContentProvider getType");
		return null;
	}
	
	/**
	 * Inserts one row into the table named by the URI path. It returns a content URI for the new
	 * row, or null when SQLiteDatabase.insert reports -1 for a failed insert.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		Uri result = null;
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		String table = uri.getPath().replaceAll("/", "");
		long start = System.currentTimeMillis();
		long rowid;
		synchronized (dbLock) {
			// Only the write itself runs under dbLock; the open check above and the logging below
			// run outside it.
			rowid = database.insert(table, null, values);
		}
		DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms，插入了:" + uri + ",value:" + values.toString());
		// Row ids start at 1 here, so rowid > 0 means success. For example, table bookmark with
		// rowid 7 gives the prefix + "bookmark/7".
		if (rowid > 0) {
			
			BaseApplication application = (BaseApplication) getContext().getApplicationContext();
			
			Uri insertUri = ContentUris.withAppendedId(Uri.parse(application.getContentUriPrefix() + table), rowid);
			
			result = insertUri;
		}
		return result;
	}
	
	/**
	 * Updates the rows of the path-named table that match selection, and returns the number of
	 * rows changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		String table = uri.getPath().replaceAll("/", "");
		long start = System.currentTimeMillis();
		int count = 0;
		synchronized (dbLock) {
			count = database.update(table, values, selection, selectionArgs);
		}
		DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,更新了:" + uri + ",selection:" + selection + ",value:" + values.toString());

        return count;
	}
	
	/**
	 * Deletes the rows of the path-named table that match selection, unless the name is one of
	 * handleCommand's command words.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		int count = 0;
		String table = uri.getPath().replaceAll("/", "");
		// A command name is handled instead of a delete, and 0 is returned whatever the command
		// did.
		if(handleCommand(table,selection)){
			return count;
		}
		long start = System.currentTimeMillis();
		synchronized (dbLock) {
			count = database.delete(table, selection, selectionArgs);
		}
		DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms，删除了:" + uri + ",selection:" + selection);
		return count;
	}
	
	// Pseudo table names passed to delete() are run as database commands
	private boolean handleCommand(String table ,String selection){
		
		long start = System.currentTimeMillis();
		// "execsql" runs the selection string as one SQL statement; errors are printed and the
		// caller still gets 0.
		if(table.equalsIgnoreCase("execsql")){
			synchronized (dbLock) {
				try {
					database.execSQL(selection);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,sql:"+selection);
			return true;
		}else if(table.equalsIgnoreCase("beginTransaction")){
			synchronized (dbLock) {
				database.beginTransaction();
			}
			DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,beginTransaction");
			return true;
		}else if(table.equalsIgnoreCase("setTransactionSuccessful")){
			synchronized (dbLock) {
				database.setTransactionSuccessful();
			}
			DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,setTransactionSuccessful");
			return true;
		}else if(table.equalsIgnoreCase("endTransaction")){
			synchronized (dbLock) {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,endTransaction");
			return true;
		}else if(table.equalsIgnoreCase("closedb")){
			synchronized (dbLock) {
				if(database!=null&&database.isOpen()){
					try {
						database.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The close and the copy are timed separately; start is reset so the second log
				// line covers only the copy.
				DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,关闭数据库");
				start = System.currentTimeMillis();
				BaseApplication application = (BaseApplication) getContext().getApplicationContext();
			
				if(!application.isDbOnSdcard()){
					File dbCopyTarget =  new File(application.getStorageHelper().getDataDirectory() + "QDReader");
					File dbFile = getContext().getDatabasePath("QDReader");
					// The copy runs while dbLock is still held, so no other locked write or reopen
					// can change the file during the copy.
					ErrorReporter.copyFile(dbFile, dbCopyTarget, true);
					DebugLog.log("耗时:" + (System.currentTimeMillis() - start) + "ms,数据库文件copy到sdcard");
				}
			}
			
			return true;
		}
		// Not a command; delete goes on to a normal row delete.
		return false;
	}
	
}
