package com.qq.reader.component.gamedownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.gamedownload.cservice.DownloadTask4Game;
import com.qq.reader.component.gamedownload.cservice.QRDownloadBusinessPlugin4Game;
import com.qq.reader.component.gamedownload.cservice.Utlity4Game;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game download tasks in their own database, one row per task id.
 */
public class DownloadGameDBHandler {
    private static final String DB_NAME = "game_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "game_task";

    private static volatile DownloadGameDBHandler instance;
    private final SQLiteOpenHelper helper;

    private DownloadGameDBHandler(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, package_name TEXT,"
                        + " url TEXT, icon_url TEXT, jump_url TEXT, size INTEGER, current_size INTEGER,"
                        + " state TEXT, fail_code INTEGER, fail_reason TEXT, create_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public static DownloadGameDBHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadGameDBHandler.class) {
                if (instance == null) {
                    instance = new DownloadGameDBHandler(QRDownloadPluginManager.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    private static ContentValues toValues(DownloadTask4Game task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("name", task.getName());
        values.put("package_name", task.getPackageName());
        values.put("url", task.getObjectURI());
        values.put("icon_url", task.getIconUrl());
        values.put("jump_url", task.getJumpBackUrl());
        values.put("size", task.getSize());
        values.put("current_size", task.getCurrentSize());
        values.put("state", task.getState().name());
        values.put("fail_code", task.getFailHttpCode());
        values.put("fail_reason", task.getFailReason());
        values.put("create_time", task.getCreateTime());
        return values;
    }

    public synchronized void add(DownloadTask4Game task) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(task), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(DownloadTask4Game task) {
        helper.getWritableDatabase().update(TABLE, toValues(task), "id = ?", new String[]{String.valueOf(task.getId())});
    }

    public synchronized void delDownloadTask(long id) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized List<Task> getAllDownloadTasks() {
        List<Task> tasks = new ArrayList<>();
        File dir = QRDownloadBusinessPlugin4Game.getInstance().getDownloadDir();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "create_time DESC")) {
            while (cursor.moveToNext()) {
                DownloadTask4Game task = new DownloadTask4Game(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("package_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon_url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("jump_url")),
                        dir);
                task.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                task.setCurrentSize(cursor.getLong(cursor.getColumnIndexOrThrow("current_size")));
                task.setFailHttpCode(cursor.getInt(cursor.getColumnIndexOrThrow("fail_code")));
                task.setFailReason(cursor.getString(cursor.getColumnIndexOrThrow("fail_reason")));
                task.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                try {
                    task.setState(TaskStateEnum.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("state"))));
                } catch (IllegalArgumentException | NullPointerException e) {
                    task.setState(TaskStateEnum.Paused);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Deletes the records of games that are installed now and returns their task ids.
     */
    public synchronized List<Long> deleteInstalledGame(Context context) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "package_name"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (Utlity4Game.isAppInstalled(context, cursor.getString(1))) {
                    ids.add(cursor.getLong(0));
                }
            }
        }
        for (Long id : ids) {
            delDownloadTask(id);
        }
        return ids;
    }
}
