/*
 * Keeps report strings in a one-table SQLite database so they can be sent again later. The
 * singleton sets up the static DBHelper once, and only if AppContext already has an instance.
 * Without that helper, insert does nothing and queryAll returns an empty list. insert writes a
 * batch in one transaction, and queryAll reads every stored string back.
 */
package com.ixlefen.pay.core.mta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.pay.core.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MtaCacheUtil {

    private static final String DATA = "data";
    private static final String TABLE_NAME = "mta_err_cache";
    private static final int DATABASE_VERSION = 1;
    private static DBHelper dbHelper;

    private MtaCacheUtil() {
        if (AppContext.getInstance() == null) {
            return;
        }
        dbHelper = new DBHelper(AppContext.getInstance(), "ywpaymta.db", null, DATABASE_VERSION);
    }

    public static MtaCacheUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * INSTANCE is created when getInstance first touches this holder class, and class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final MtaCacheUtil INSTANCE = new MtaCacheUtil();
    }

    @NonNull
    public List<String> queryAll() {
        List<String> list = new ArrayList<>();
        if (dbHelper == null)
            return list;
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME,
                new String[]{DATA}, null, null,
                null, null, null);
        if (cursor == null)
            return list;
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(DATA)));
        }
        //关闭
        close(cursor);
        return list;
    }


    private void close(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }


    private void close(DBHelper helper) {
        if (helper != null)
            helper.close();
    }

    /**
     * 批量插入
     */
    public void insert(List<String> mtas) {
        // A null or empty batch returns before the database is opened.
        if (dbHelper == null || mtas == null || mtas.size() == 0)
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go into one explicit transaction, so the batch commits together. The database
        // is closed afterwards, so the next call reopens it through the helper.
        db.execSQL("begin transaction;");
        //数据库操作
        for (String data : mtas) {
            ContentValues values = new ContentValues();
            values.put(DATA, data);
            db.insert(TABLE_NAME, null, values);
        }
        db.execSQL("commit transaction;");
        db.close();
    }

    /**
     * Each row gets an autoincrement id and a TEXT data column. Errors during creation are
     * swallowed.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            StringBuilder builderTable = new StringBuilder();
            builderTable
                    .append("create table if not exists")
                    .append(" ")
                    .append(TABLE_NAME)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(" data TEXT );");
            db.execSQL(builderTable.toString());
        } catch (Exception e) {
        }
    }

    private class DBHelper extends SQLiteOpenHelper {
        public DBHelper(@Nullable Context context, @Nullable String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        /**
         * Empty, so raising DATABASE_VERSION would leave the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
