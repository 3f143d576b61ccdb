package com.geetest.onelogin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and migrates the tables of the database that DatabaseHelper2 opens.
 */
public interface DatabaseCallback {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
