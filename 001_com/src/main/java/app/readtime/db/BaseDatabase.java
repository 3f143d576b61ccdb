/*
 * Opens an SQLite file and wraps insert, query, update, delete and transactions, printing errors
 * instead of throwing them. openDatabase runs the subclass hooks in a fixed order: onCreate only
 * for a new or rebuilt file, then onUpgrade and onOpen on every open. Writes first check a cached
 * table-exists lookup and return -100 when the table is missing. Outside a transaction, each write
 * holds a ReentrantLock that beginTransaction also takes and endTransaction releases, so a whole
 * transaction is serialised with other writes made through this object. Queries take no lock and
 * return null on failure.
 */
package app.readtime.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 初始化所有Repo功能父类
 */
public abstract class BaseDatabase {

    protected SQLiteDatabase database;
    /**
     * Only positive answers are cached, so a missing table is looked up again on each call and is
     * found once it has been created.
     */
    private ConcurrentHashMap<String, Boolean> tableExistsCache = new ConcurrentHashMap<>();
    private Lock lock = new ReentrantLock();

    /**
     * Returns false for a null file, a file that cannot be created, or a second failed open.
     * version is a local flag, where 1 means the file is new or was recreated here; it is not
     * SQLite's user_version.
     */
    public boolean openDatabase(File file) {
        int version = 0;
        if (null == file) {
            return false;
        }
        boolean isNew = !file.exists();
        if (isNew) {
            try {
                file.createNewFile();
                version = 1;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            // No CREATE_IF_NECESSARY flag is passed, which is why the file is created beforehand;
            // these flags open the database read-write without localized collators.
            this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            // 打开失败时重建数据库文件后再试一次
            try {
                // Deleting the file discards all stored data before the retry.
                file.delete();
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
            try {
                this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                version = 1;
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
        // onCreate runs only for a file created or rebuilt here, while onUpgrade and onOpen run on
        // every successful open.
        if (1 == version) {
            onCreate();
        }
        onUpgrade();
        onOpen();
        return true;
    }

    /**
     * 判断表名是否存在
     */
    public boolean tableExists(String tableName) {
        if (null == tableExistsCache) {
            tableExistsCache = new ConcurrentHashMap<>();
        }

        // get is reached only after containsKey has succeeded, and only true is ever stored, so
        // this unboxing never sees null.
        if (tableExistsCache.containsKey(tableName) && tableExistsCache.get(tableName)) {
            return true;
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name =? ";
            cursor = database.rawQuery(sql, new String[]{tableName});
            // COUNT(*) returns one row, and a count of 0 means there is no table with that name.
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    tableExistsCache.put(tableName, true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    protected abstract void onCreate();

    protected abstract void onUpgrade();

    protected abstract void onOpen();

    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        // -100 signals a missing table. It is distinct from -1, which SQLiteDatabase.insert
        // returns on error and which also stays in place when an exception is caught.
        if (!tableExists(tableName)) {
            return -100;
        }
        long insertRowId = -1;
        try {
            // Inside a transaction, beginTransaction already holds the lock, so it is not taken
            // again; the same test in finally keeps lock and unlock paired.
            if (!isInTransaction()) {
                lock.lock();
            }
            insertRowId = database.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isInTransaction()) {
                lock.unlock();
            }
        }
        return insertRowId;
    }

    /**
     * Queries skip both the table check and the lock; an exception yields a null cursor, so
     * callers must check for null.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns -100 for a missing table, the number of deleted rows otherwise, or 0 when an
     * exception is caught.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        if (!tableExists(table)) {
            return -100;
        }
        int drop = 0;
        try {
            if (!isInTransaction()) {
                lock.lock();
            }
            drop = database.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isInTransaction()) {
                lock.unlock();
            }
        }
        return drop;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (!tableExists(table)) {
            return -100;
        }
        // -1 remains only when an exception is caught, since update otherwise returns the number
        // of affected rows.
        int update = -1;
        try {
            if (!isInTransaction()) {
                lock.lock();
            }
            update = database.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isInTransaction()) {
                lock.unlock();
            }
        }
        return update;
    }

    /**
     * 开启事务会话
     */
    public void beginTransaction() {
        try {
            // The lock is taken before the transaction starts and is held until endTransaction, so
            // every call must be paired with endTransaction or the lock stays held.
            lock.lock();
            database.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标识事务会话正常可直接提交
     */
    public void setTransactionSuccessful() {
        try {
            // Without this call, endTransaction rolls the transaction back instead of committing
            // it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放事务会话
     */
    public void endTransaction() throws Exception {
        try {
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The lock is released even when ending the transaction fails, and the exception is
            // still rethrown to the caller.
            lock.unlock();
        }
    }

    public boolean isInTransaction() {
        try {
            // inTransaction reports whether the calling thread has a transaction, so another
            // thread's transaction does not make this true; it also returns false on error.
            return database.inTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
