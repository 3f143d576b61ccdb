/*
 * Builds and upgrades the app's SQLite schema at version 4. onCreate creates each table from an
 * SQL string split on ';', so one constant may carry several statements. onUpgrade drops and
 * rebuilds the five original tables for version 1 or lower, and otherwise only adds PRILELOR_USER
 * (from 2 or lower) and PRILELOR_SETTING (from 3 or lower).
 */
package com.prilelor.core.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(final Context context, final String dbName) {
        // 4 is the schema version given to SQLiteOpenHelper; raising it makes onUpgrade run on
        // databases already at a lower version.
        super(context, dbName, null, 4);
    }

    /**
     * Each call builds a new helper and returns a writable handle that the caller must close.
     */
    public static SQLiteDatabase open(final Context context, final String dbName) {
        return new DatabaseHelper(context, dbName).getWritableDatabase();
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Each block splits its SQL and runs the pieces in order; String.split drops trailing
        // empty pieces, so a final ';' adds no empty statement.
        List createSqls = splitStatements("create table PRILELOR_CONFIG"
                + "(code text,value text)");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }
        createSqls = splitStatements("create table PRILELOR_CTASK"
                + "(_id INTEGER PRIMARY KEY autoincrement,"
                + "taskname text,"
                + "lastexectime long," + "result text" + ")");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        createSqls = splitStatements("create table PRILELOR_UTASK"
                + "(_id INTEGER PRIMARY KEY autoincrement,"
                + "taskname text,"
                + "content text," + "uploadtime long,"
                + "lastContentIndex integer," + "priority integer" + ")");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        createSqls = splitStatements("create table PRILELOR_IDS"
                + "(mac text," + "deviceid text," + " pkgname text)");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }
        createSqls = splitStatements("create table PRILELOR_APPRUNTIME"
                + "(code text,value text)");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        // These three constants are split so each may hold several statements.
        createSqls = splitStatements(Constants.APP_TABLES_SQL);
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        createSqls = splitStatements(Constants.UPLOAD_TABLES_SQL);
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        createSqls = splitStatements(Constants.LOG_TABLES_SQL);
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

        createSqls = splitStatements("create table PRILELOR_USER" + "(info text)");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }


        createSqls = splitStatements("create table PRILELOR_SETTING" + "(key text"
                + " primary key,value text)");
        for (int i = 0; i < createSqls.size(); i++) {
            db.execSQL((String) createSqls.get(i));
        }

    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                                final int newVersion) {
        // From version 1 or lower, onCreate also creates the user and setting tables, so the
        // return skips the later steps that would create them a second time.
        if (oldVersion <= 1) {
            db.execSQL("DROP TABLE IF EXISTS PRILELOR_CTASK");
            db.execSQL("DROP TABLE IF EXISTS PRILELOR_CONFIG");
            db.execSQL("DROP TABLE IF EXISTS PRILELOR_UTASK");
            db.execSQL("DROP TABLE IF EXISTS PRILELOR_IDS");
            db.execSQL("DROP TABLE IF EXISTS PRILELOR_APPRUNTIME");
            onCreate(db);
            // onCreate already created the user and setting tables
            return;
        }
        // The checks fall through: from version 2 both creates run, from version 3 only the
        // setting table is created.
        if (oldVersion <= 2) {
            db.execSQL("create table PRILELOR_USER" + "(info text)");
        }
        if (oldVersion <= 3) {
            db.execSQL("create table PRILELOR_SETTING" + "(key text"
                    + " primary key,value text)");
        }
    }

    /**
     * Pieces are kept untrimmed, in their original order.
     */
    private static List splitStatements(final String sqlStatement) {
        final String[] sqls = sqlStatement.split(";");
        final List ret = new ArrayList();
        for (int i = 0; i < sqls.length; i++) {
            ret.add(sqls[i]);
        }
        return ret;
    }

}
