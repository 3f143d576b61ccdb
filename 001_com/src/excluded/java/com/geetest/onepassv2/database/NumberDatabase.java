/*
 * Keeps numbers with timestamps in one SQLite table whose name is read from config once, behind a
 * single shared instance. Every public operation is synchronized, so calls run one at a time on
 * that instance. Each write runs one statement in a transaction, reports success or a row ID
 * instead of throwing, and then closes the database, so every call reopens it through getDatabase.
 * queryAll reads rows newest first, and deleteOldest prunes the smallest TIME values so the table
 * can be capped.
 */
package com.geetest.onepassv2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.geetest.onelogin.config.ConfigHelper;
import com.geetest.onelogin.database.DatabaseHelper;
import com.geetest.onepassv2.bean.NumberBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：sdk本地数据库封装</p>
 */
public class NumberDatabase extends DatabaseHelper {

    /**
     * Concatenated straight into every SQL string below, so it has to be a valid table name.
     */
    private static final String tableName;

    static {
        AppMethodBeat.i(85767);
        tableName = ConfigHelper.numberTableName();
        AppMethodBeat.o(85767);
    }

    private NumberDatabase(Context context) {
        super(context);
    }

    private static volatile NumberDatabase instance = null;

    /**
     * Double-checked locking over the volatile field creates one instance; only the first caller's
     * Context is used.
     */
    public static NumberDatabase getInstance(Context context) {
        AppMethodBeat.i(85736);
        if (instance == null) {
            synchronized (NumberDatabase.class) {
                if (instance == null) {
                    instance = new NumberDatabase(context);
                }
            }
        }
        NumberDatabase numberDatabase = instance;
        AppMethodBeat.o(85736);
        return numberDatabase;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        AppMethodBeat.i(85739);
        //注意：mysql/sqlite(primary key AUTOINCREMENT)
        //注意：mysql primary key(ID AUTO_INCREMENT)
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "ID     INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NUMBER VARCHAR(256)," +
                "TIME   INTEGER" +
                ")");
        AppMethodBeat.o(85739);
    }

    /**
     * Left empty, so a version change keeps the existing table and rows untouched.
     */
    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row ID, or -1 when the insert or the ID lookup fails.
     */
    public synchronized long insert(String number, long now) {
        AppMethodBeat.i(85747);
        long id;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        boolean isSuccess = true;
        try {
            db.execSQL("INSERT INTO " + tableName + "(NUMBER, TIME) VALUES(?,?)",
                    new Object[]{number, now});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSuccess = false;
        }
        // Commits only if setTransactionSuccessful ran; after an exception the insert is rolled
        // back.
        db.endTransaction();
        if (isSuccess) {
            try {
                // last_insert_rowid is per connection, so it must be read on this db before
                // closeDatabase below.
                Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
                try {
                    cursor.moveToFirst();
                    id = cursor.getLong(0);
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                id = -1;
            }
        } else {
            id = -1;
        }
        closeDatabase();
        AppMethodBeat.o(85747);
        return id;
    }

    /**
     * Returns true even when no row has the given ID, because an UPDATE matching nothing does not
     * throw.
     */
    public synchronized boolean updateTime(long id, long now) {
        AppMethodBeat.i(85750);
        boolean isSuccess = true;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("UPDATE " + tableName + " SET TIME=? WHERE ID=?",
                    new Object[]{now, id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSuccess = false;
        }
        db.endTransaction();
        closeDatabase();
        AppMethodBeat.o(85750);
        return isSuccess;
    }

    public synchronized boolean deleteAll() {
        AppMethodBeat.i(85756);
        boolean isSuccess = true;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + tableName, new Object[0]);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSuccess = false;
        }
        db.endTransaction();
        closeDatabase();
        AppMethodBeat.o(85756);
        return isSuccess;
    }

    public synchronized boolean deleteOldest(int deleteNumber) {
        AppMethodBeat.i(85758);
        boolean isSuccess = true;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // The subquery picks the deleteNumber rows with the smallest TIME: with times 10, 20,
            // 30 and deleteNumber 2, rows at 10 and 20 go. Zero removes nothing, and in SQLite a
            // negative LIMIT means no limit, so every row goes.
            db.execSQL("DELETE FROM " + tableName + " WHERE ID IN (SELECT ID FROM " + tableName +
                            " ORDER BY TIME ASC LIMIT ?)",
                    new Object[]{deleteNumber});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSuccess = false;
        }
        db.endTransaction();
        closeDatabase();
        AppMethodBeat.o(85758);
        return isSuccess;
    }

    public synchronized int count() {
        AppMethodBeat.i(85760);
        // Counts every row, since no selection is passed.
        int count = queryCount(tableName, null);
        AppMethodBeat.o(85760);
        return count;
    }

    public synchronized List<NumberBean> queryAll() {
        AppMethodBeat.i(85765);
        List<NumberBean> list = new ArrayList<>();
        // SELECT * relies on the column order from createTable for the position-based reads below.
        Cursor cursor = rawQuery(
                "SELECT * FROM " + tableName + " ORDER BY TIME DESC",
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            String number = cursor.getString(1);
            long time = cursor.getLong(2);
            list.add(new NumberBean(id, number, time));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        // An empty table yields null, not an empty list, so callers must check for null.
        if (list.isEmpty()) {
            AppMethodBeat.o(85765);
            return null;
        }
        AppMethodBeat.o(85765);
        return list;
    }
}
