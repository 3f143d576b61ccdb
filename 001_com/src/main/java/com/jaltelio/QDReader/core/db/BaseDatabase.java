package com.jaltelio.QDReader.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SQLite file of the app. Subclasses open their file in the constructor; a file that did not
 * exist before gets its tables (init, by default create, by default createTables), and every open
 * then runs the schema upgrade (upgradeDatabase, by default upgrade). The read and write helpers
 * log a failure and return the SQLite "nothing" value (null cursor, -1 or 0).
 */
public abstract class BaseDatabase {

    protected SQLiteDatabase database;
    /** The same open handle under the name the older database classes use. */
    protected SQLiteDatabase mDatabase;

    private final ConcurrentHashMap<String, Boolean> existingTables = new ConcurrentHashMap<>();

    protected void open(File file) {
        openDatabase(file);
    }

    protected boolean openDatabase(File file) {
        if (file == null) {
            return false;
        }
        boolean isNew = !file.exists();
        try {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            mDatabase = database;
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        }
        if (isNew) {
            init();
        }
        upgradeDatabase();
        return true;
    }

    /** Creates the tables of a new file. */
    protected void init() {
        onCreate();
    }

    /** The older classes' name for the step that creates the tables of a new file. */
    protected void onCreate() {
        create();
    }

    protected void create() {
        createTables();
    }

    protected abstract void createTables();

    /** Brings the schema of an opened file to the current version. */
    protected void upgradeDatabase() {
        upgrade();
    }

    /** Subclasses whose schema has versions add their steps here. */
    protected void upgrade() {
        upgradeTables();
    }

    /** The older classes' name for the schema upgrade step. */
    protected void upgradeTables() {
    }

    /**
     * Writes the write-ahead log into the main file, so that a copy of the file that a subclass
     * makes next holds every committed row.
     */
    public void backup() {
        Cursor cursor = rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.close();
        }
    }

    public void backupDatabase() {
        backup();
    }

    public boolean tableExists(String tableName) {
        if (Boolean.TRUE.equals(existingTables.get(tableName))) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                existingTables.put(tableName, true);
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        try {
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return database.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            Logger.exception(e);
            return -1;
        }
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        try {
            return database.replace(table, nullColumnHack, values);
        } catch (Exception e) {
            Logger.exception(e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return database.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.exception(e);
            return 0;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return database.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.exception(e);
            return 0;
        }
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public SQLiteStatement compileStatement(String sql) {
        return database.compileStatement(sql);
    }

    /** The row id of the last row this connection inserted (into the given table). */
    public long getLastInsertId(String table) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT last_insert_rowid()", null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
