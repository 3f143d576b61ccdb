/*
 * Opens the SQLite database whose name is read once from ConfigHelper when the class loads, always
 * at schema version 1. Creation and upgrade events go to a DatabaseCallback supplied by the
 * caller; with a null callback they are ignored and this class creates no tables.
 */
package com.geetest.onelogin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.geetest.onelogin.config.ConfigHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    private DatabaseCallback callback;
    /**
     * Static and final, so the name is fixed for the process once the class is loaded and every
     * instance opens the same database file.
     */
    public static final String databaseName;

    static {
        AppMethodBeat.i(75138);
        databaseName = ConfigHelper.getDatabaseName();
        AppMethodBeat.o(75138);
    }

    public DatabaseHelper2(Context context, DatabaseCallback callback) {
        super(context, databaseName, null, 1);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppMethodBeat.i(75132);
        if (callback != null)
            callback.onCreate(db);
        AppMethodBeat.o(75132);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppMethodBeat.i(75134);
        // 数据库版本发生变化
        if (callback != null)
            callback.onUpgrade(db, oldVersion, newVersion);
        AppMethodBeat.o(75134);
    }
}
