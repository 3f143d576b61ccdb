package com.ixlefen.push.event.report.disk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlefen.push.event.report.disk.IPersistData;
import com.ixlefen.push.util.YWPushLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * SQLite store of the push reports that wait for upload, one row per report.
 */
public class ReportDbDao implements IPersistData {

    private static final String TABLE = "reports";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_TIME = "created_at";

    private static volatile ReportDbDao instance;

    private final SQLiteOpenHelper helper;

    private ReportDbDao(Context context, String name) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + "_yw_push_report.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_DATA + " TEXT NOT NULL, " + COLUMN_TIME + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Opens the store of the given database name; later calls return the same store.
     */
    public static ReportDbDao getInstance(Context context, String name) {
        if (instance == null) {
            synchronized (ReportDbDao.class) {
                if (instance == null) {
                    instance = new ReportDbDao(context, name);
                }
            }
        }
        return instance;
    }

    /**
     * The store opened by getInstance(Context, String); the report API opens it in its init.
     */
    public static ReportDbDao getInstance() {
        return instance;
    }

    @Override
    public int addJSON(JSONObject report) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            insert(db, report);
            return count(db);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
            return -1;
        }
    }

    @Override
    public int addJSON(List<JSONObject> reports) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (JSONObject report : reports) {
                    insert(db, report);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return count(db);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
            return -1;
        }
    }

    private void insert(SQLiteDatabase db, JSONObject report) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, report.toString());
        values.put(COLUMN_TIME, System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }

    private int count(SQLiteDatabase db) {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    @Override
    public String[] generateDataString(int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_DATA}, null, null, null, null,
                    COLUMN_ID + " ASC", String.valueOf(limit));
            JSONArray array = new JSONArray();
            String lastId = null;
            while (cursor.moveToNext()) {
                lastId = cursor.getString(0);
                try {
                    array.put(new JSONObject(cursor.getString(1)));
                } catch (Exception e) {
                    YWPushLog.printStackTrace(e);
                }
            }
            if (lastId == null) {
                return null;
            }
            return new String[]{lastId, array.toString()};
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public int deleteReports(String lastId) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(TABLE, COLUMN_ID + " <= ?", new String[]{lastId});
            return count(db);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
            return -1;
        }
    }

    @Override
    public void deleteAllReports() {
        try {
            helper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
        }
    }
}
