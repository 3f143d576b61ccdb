package com.jaltelio.QDReader.core.db;

import android.database.Cursor;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.util.HashMap;

/**
 * The reading-time file of one user, in the user's folder under the book path ("<userId>/readtime.qd"):
 * the records not yet reported (getTableName()), the per-book day totals (book_read_time) and the
 * day totals (total_read_time). Instances are cached per user until resetInstance().
 */
public class CacheTableDao extends BaseDatabase {

    private static final String TABLE_NAME = "book_read_time_details";

    private static final HashMap<Long, CacheTableDao> instances = new HashMap<>();

    /** 0: durations are read from the plain columns; 1: from the encoded columns. */
    private static volatile int durationEncodeMode = 0;

    private CacheTableDao(long userId) {
        File dir = new File(StoragePaths2.getBookPath() + userId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        open(new File(dir, "readtime.qd"));
    }

    public static CacheTableDao getInstance(long userId) {
        synchronized (instances) {
            CacheTableDao dao = instances.get(userId);
            if (dao == null || dao.database == null || !dao.database.isOpen()) {
                dao = new CacheTableDao(userId);
                instances.put(userId, dao);
            }
            return dao;
        }
    }

    public static CacheTableDao forUser(long userId) {
        return getInstance(userId);
    }

    /** Closes every cached file, so the next getInstance opens it again (e.g. after a folder move). */
    public static void resetInstance() {
        synchronized (instances) {
            for (CacheTableDao dao : instances.values()) {
                try {
                    dao.close();
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            instances.clear();
        }
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static int getDurationEncodeMode() {
        return durationEncodeMode;
    }

    @Override
    protected void createTables() {
        execSQL("create table if not exists " + TABLE_NAME + " (BookId integer, QDBookId integer, BookName text, "
                + "StartTime integer, TotalTime integer)");
        execSQL("create table if not exists book_read_time (BookId integer, QDBookId integer, BookName text, "
                + "LastWriteTime integer, ReadDate integer, TotalTime integer, EncodeDuration text)");
        execSQL("create table if not exists total_read_time (ReadDate integer, TotalTime integer, "
                + "ShelfBookTime integer, LastWriteTime integer, EncodeDuration text, ShelfEncodeDuration text)");
    }

    /** Files made before the encoded columns get them; once all are there, durations are read encoded. */
    @Override
    protected void upgrade() {
        createTables();
        if (!hasColumn("book_read_time", "EncodeDuration")) {
            execSQL("alter table book_read_time add column EncodeDuration text");
        }
        if (!hasColumn("total_read_time", "EncodeDuration")) {
            execSQL("alter table total_read_time add column EncodeDuration text");
        }
        if (!hasColumn("total_read_time", "ShelfEncodeDuration")) {
            execSQL("alter table total_read_time add column ShelfEncodeDuration text");
        }
        durationEncodeMode = hasColumn("book_read_time", "EncodeDuration")
                && hasColumn("total_read_time", "ShelfEncodeDuration") ? 1 : 0;
    }

    private boolean hasColumn(String table, String column) {
        Cursor cursor = rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor == null) {
            return false;
        }
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
