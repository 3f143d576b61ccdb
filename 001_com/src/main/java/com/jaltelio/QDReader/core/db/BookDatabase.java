/*
 * Opens and caches one SQLite file per pair of ids, stored as "<bookId>/<dbId>.qd" under the book
 * storage path. A file left at the older flat location "<dbId>.qd" is moved into that folder.
 * getDatabase is the entry point: under a lock it looks up the cache, and builds a new instance
 * when none is cached, when the cached connection is closed, or when its file is gone from disk.
 * createTables builds the full current schema and marks it version 18, while upgrade brings an
 * older file up to 18 step by step. closeAll and closeDatabase close connections and drop them
 * from the shared cache.
 */
package com.jaltelio.QDReader.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.util.HashMap;

/**
 * 按目录分库的数据库，实例按 id 缓存
 */
public class BookDatabase extends BaseDatabase {

    /**
     * Absolute path of the .qd file this instance opened; isFileExists checks it to notice a file
     * deleted while its connection is still cached.
     */
    private String path;
    /**
     * Cache of instances keyed by the two ids joined with "_"; every static method locks on this
     * map before reading or changing it.
     */
    private static HashMap<String, BookDatabase> instances = new HashMap();

    /**
     * Builds the path from both ids and opens it: for example, dbId 5 and bookId 100 give
     * getBookPath() + "100/5.qd". The book path is joined to the id with no separator added. An
     * exception from opening propagates out of this constructor and out of getDatabase.
     */
    private BookDatabase(long dbId, long bookId) throws Exception {
        File dir = new File(StoragePaths2.getBookPath() + bookId);
        // The per-book folder is created first so that the rename below and the open have a folder
        // to put the file in.
        if (!dir.exists()) dir.mkdirs();
        String dbPath = dir.getAbsolutePath() + "/" + dbId + ".qd";

        // 旧位置的数据库文件存在时，移动到新目录下
        File dbFile = new File(dbPath);
        // Only when the new path has no file yet is the old flat path checked, getBookPath() +
        // "5.qd" in the example. The result of renameTo is ignored, so a failed move leaves the
        // old file where it is and the open below still uses the new path.
        if (!dbFile.exists()) {
            dbFile = new File(StoragePaths2.getBookPath() + dbId + ".qd");
            if (dbFile.exists()) {
                dbFile.renameTo(new File(dbPath));
            }
        }
        // dbFile may still point to the old location after the check above, so it is rebuilt from
        // the new path before opening.
        dbFile = new File(dbPath);
        this.path = dbPath;
        open(dbFile);
    }

    private boolean isFileExists() {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Closes every cached connection, logging and skipping any close that throws, then empties the
     * cache, so the next getDatabase call builds fresh instances.
     */
    public static void closeAll() {
        synchronized (instances) {
            for (String key : instances.keySet()) {
                BookDatabase d = instances.get(key);
                SQLiteDatabase db = d.database;
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
            instances.clear();
        }
    }

    /**
     * Removes only the entry whose key is the two arguments joined with "_", closing its
     * connection first; a key that is not cached is ignored.
     */
    public static void closeDatabase(long bookId, long userId) {
        synchronized (instances) {
            if (instances.containsKey(bookId + "_" + userId)) {
                BookDatabase d = instances.get(bookId + "_" + userId);
                SQLiteDatabase db = d.database;
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                instances.remove(bookId + "_" + userId);
            }
        }
    }

    /**
     * Returns the cached instance for "dbId_bookId" after three checks in order: create one if
     * none is cached, replace it if its connection has been closed, and close and replace it if
     * its file no longer exists. Each replacement overwrites the map entry, so callers still
     * holding the old instance hold a closed connection. The whole lookup runs under the cache
     * lock, so two threads asking for the same ids get the same instance.
     */
    public static BookDatabase getDatabase(long dbId, long bookId)
            throws Exception {
        synchronized (instances) {
            BookDatabase bookDatabase = instances.get(dbId + "_" + bookId);
            if (bookDatabase == null) {
                bookDatabase = new BookDatabase(dbId, bookId);
                instances.put(dbId + "_" + bookId, bookDatabase);
            }
            if (!bookDatabase.database.isOpen()) {
                bookDatabase = new BookDatabase(dbId, bookId);
                try {
                    instances.put(dbId + "_" + bookId, bookDatabase);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            // Checked last so that even a freshly built or reopened instance is tested. If the
            // file was deleted while cached, the old connection is closed and the constructor
            // opens the path again.
            if (!bookDatabase.isFileExists()) {
                bookDatabase.database.close();
                bookDatabase = new BookDatabase(dbId, bookId);
                try {
                    instances.put(dbId + "_" + bookId, bookDatabase);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            return bookDatabase;
        }
    }

    @Override
    protected void create() {
        createTables();
    }

    /**
     * Steps are cumulative: each block runs for every version at or below its own. A file at
     * version 12 runs the blocks for 12, 13, 14, 15, 16, 17 and 18 in that order, then is stamped
     * 18. Version 11 has no block of its own and is covered by the version 12 step. Each block has
     * its own try, so a failing block is logged and the later blocks still run.
     */
    @Override
    protected void upgrade() {

        if (database == null) {
            return;
        }
        int version = database.getVersion();
        // A version above 18 matches no block but still passes this test, so it is set to 18 at
        // the end.
        if (version != 18) {
            if (version <= 7) {
                // For version 7 or lower, the bookmark table is created with all of its later
                // columns already present.
                String sql = "create table if not exists bookmark (" +
                        "ID integer primary key autoincrement," +
                        "MarkID integer," +
                        "Description text, " +
                        "Position integer, " +
                        "Position2 integer, " +
                        "CreateTime integer, " +
                        "Area text, " +
                        "State integer," +
                        "Type integer," +
                        "ChapterName text," +
                        "ChapterId integer," +
                        "StartPos integer," +
                        "EndPos integer," +
                        "MarkLineColor text," +
                        "MarkSelectedContent text" +
                        ");";
                try {
                    database.execSQL(sql);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            // When the step above has just created bookmark, these columns already exist. The
            // first ALTER then fails, the catch logs it, and the other three statements of this
            // block are skipped; the same happens to MarkSelectedContent in the next block.
            if (version <= 8) {
                String sql1 = "ALTER TABLE bookmark ADD COLUMN ChapterId integer";
                String sql2 = "ALTER TABLE bookmark ADD COLUMN StartPos integer";
                String sql3 = "ALTER TABLE bookmark ADD COLUMN EndPos integer";
                String sql4 = "ALTER TABLE bookmark ADD COLUMN MarkLineColor text";

                try {
                    database.execSQL(sql1);
                    database.execSQL(sql2);
                    database.execSQL(sql3);
                    database.execSQL(sql4);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            if (version <= 9) {
                String sql1 = "ALTER TABLE bookmark ADD COLUMN MarkSelectedContent text";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            }
            if (version <= 10) {
                String sql1 = "ALTER TABLE chapter ADD COLUMN ShowOrder integer";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            }
            if (version <= 12) {

                String sql1 = "ALTER TABLE chapter ADD COLUMN ChapterIndex integer";
                String sql2 = "ALTER TABLE chapter ADD COLUMN Size text";
                try {
                    database.execSQL(sql1);
                    database.execSQL(sql2);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            }

            if (version <= 13) {

                String sql1 = "ALTER TABLE chapter ADD COLUMN StartPoint integer";
                String sql2 = "ALTER TABLE chapter ADD COLUMN EndPoint integer";
                try {
                    database.execSQL(sql1);
                    database.execSQL(sql2);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            }

            if (version <= 14) {
                String sql1 = "ALTER TABLE chapter ADD COLUMN Level integer";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            if (version <= 15) {
                String sql1 = "ALTER TABLE chapter ADD COLUMN Fl integer";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            if (version < 16) {
                String sql1 = "ALTER TABLE chapter ADD COLUMN DisplayTime integer";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            if (version < 17) {
                String sql1 = "create table if not exists new_markline (" +
                        "Rid integer primary key autoincrement," +
                        "Id integer," +
                        "RefferContent text," +
                        "BeginParagraphId integer," +
                        "BeginIndexInParagraph integer," +
                        "EndParagraphId integer," +
                        "EndIndexInParagraph integer," +
                        "CreateTime integer," +
                        "ChapterId integer," +
                        "ChapterName integer," +
                        "JsonContent text" +
                        ");";
                try {
                    database.execSQL(sql1);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            // ChapterType and ExtendChapterIndex get DEFAULT 0, so rows already in chapter read 0
            // instead of null.
            if (version < 18) {
                String alertSql1 = "ALTER TABLE chapter ADD COLUMN ChapterType INTEGER DEFAULT 0";
                String alertSql2 = "ALTER TABLE chapter ADD COLUMN ExtendChapterIndex INTEGER DEFAULT 0";

                try {
                    database.execSQL(alertSql1);
                    database.execSQL(alertSql2);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            // Always true inside the outer check. The version is written even when some steps
            // above failed and were only logged, so a later call to upgrade skips those steps.
            if (version != 18) {
                try {
                    database.setVersion(18);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }
    }

    /**
     * All four tables are created inside one transaction with the full version 18 columns, and the
     * version is stamped 18, so upgrade has no steps to run afterwards. If any statement throws,
     * the exception is logged and endTransaction runs without setTransactionSuccessful, which
     * rolls back the tables and the version together.
     */
    @Override
    protected void createTables() {

        try {
            database.beginTransaction();
            database.execSQL("create table if not exists chapter (" +
                    "ChapterId integer primary key, " +
                    "ChapterName text, " +
                    "IsVip integer," +
                    "IsDownloaded integer," +
                    "Price integer," +
                    "UpdateTime integer," +
                    "WordsCount integer," +
                    "VolumeCode text," +
                    "ExpiredTime integer," +
                    "ShowOrder integer," +
                    "ChapterIndex integer," +
                    "Size text," +
                    "StartPoint integer," +
                    "EndPoint integer," +
                    "Level integer," +
                    "Fl integer," +
                    "DisplayTime integer," +
                    "ChapterType interger," +
                    "ExtendChapterIndex interger" +
                    ");");
            database.execSQL("create table if not exists volume (" +
                    "VolumeCode text primary key, " +
                    "VolumeName text" +
                    ");");
            database.execSQL("create table if not exists bookmark (" +
                    "ID integer primary key autoincrement," +
                    "MarkID integer," +
                    "Description text, " +
                    "Position integer, " +
                    "Position2 integer, " +
                    "CreateTime integer, " +
                    "Area text, " +
                    "State integer," +
                    "Type integer," +
                    "ChapterName text," +
                    "ChapterId integer," +
                    "StartPos integer," +
                    "EndPos integer," +
                    "MarkLineColor text," +
                    "MarkSelectedContent text" +
                    ");");
            database.execSQL("create table if not exists new_markline (" +
                    "Rid integer primary key autoincrement," +
                    "Id integer," +
                    "RefferContent text," +
                    "BeginParagraphId integer," +
                    "BeginIndexInParagraph integer," +
                    "EndParagraphId integer," +
                    "EndIndexInParagraph integer," +
                    "CreateTime integer," +
                    "ChapterId integer," +
                    "ChapterName integer," +
                    "JsonContent text" +
                    ");");
            database.setVersion(18);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            database.endTransaction();
        }

    }
}
