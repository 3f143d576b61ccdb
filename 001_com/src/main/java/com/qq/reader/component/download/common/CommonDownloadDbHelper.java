package com.qq.reader.component.download.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.reader.component.download.common.task.CommonDownloadTask;
import com.qq.reader.component.download.task.ITaskDataProvider;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskStateContext;
import com.qq.reader.component.download.task.state.TaskStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the common download tasks (URL, file, sizes, state and options) in their own database,
 * one row per task id. Tasks read back get their delegate when the delegate takes them in.
 */
public class CommonDownloadDbHelper extends SQLiteOpenHelper implements ITaskDataProvider {
    private static final String DB_NAME = "common_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "common_task";
    private static volatile CommonDownloadDbHelper instance;

    private CommonDownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static CommonDownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDownloadDbHelper.class) {
                if (instance == null) {
                    instance = new CommonDownloadDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, file_path TEXT, size INTEGER,"
                + " current_size INTEGER, state TEXT, download_on_wifi INTEGER, del_record INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private static ContentValues toValues(CommonDownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("url", task.getObjectURI());
        values.put("file_path", task.getFilePath());
        values.put("size", task.getSize());
        values.put("current_size", task.getCurrentSize());
        values.put("state", task.getState().name());
        values.put("download_on_wifi", task.obtainOptions().downloadOnWifi ? 1 : 0);
        values.put("del_record", task.obtainOptions().delTaskRecord ? 1 : 0);
        values.put("create_time", task.getCreateTime());
        return values;
    }

    public synchronized void removeTask(CommonDownloadTask task) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(task.getId())});
    }

    @Override
    public synchronized boolean existTask(String id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?",
                new String[]{id}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    @Override
    public synchronized boolean createTask(Task task) {
        if (!(task instanceof CommonDownloadTask)) {
            return false;
        }
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues((CommonDownloadTask) task),
                SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    @Override
    public void removeTask(TaskStateContext context) {
        if (context.getTask() instanceof CommonDownloadTask) {
            removeTask((CommonDownloadTask) context.getTask());
        }
    }

    @Override
    public void restartTask(Task task) {
        updateTask(task);
    }

    @Override
    public synchronized void updateTask(Task task) {
        if (task instanceof CommonDownloadTask) {
            CommonDownloadTask common = (CommonDownloadTask) task;
            getWritableDatabase().update(TABLE, toValues(common), "id = ?", new String[]{String.valueOf(common.getId())});
        }
    }

    @Override
    public List<Task> findInstalledTasks() {
        return new ArrayList<>();
    }

    @Override
    public synchronized List<Task> find() {
        List<Task> tasks = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "create_time")) {
            while (c.moveToNext()) {
                CommonDownloadTask task = new CommonDownloadTask(c.getString(c.getColumnIndexOrThrow("file_path")),
                        c.getString(c.getColumnIndexOrThrow("url")), null);
                task.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                task.setCurrentSize(c.getLong(c.getColumnIndexOrThrow("current_size")));
                task.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
                task.obtainOptions().downloadOnWifi = c.getInt(c.getColumnIndexOrThrow("download_on_wifi")) != 0;
                task.obtainOptions().delTaskRecord = c.getInt(c.getColumnIndexOrThrow("del_record")) != 0;
                try {
                    task.setState(TaskStateEnum.valueOf(c.getString(c.getColumnIndexOrThrow("state"))));
                } catch (IllegalArgumentException | NullPointerException e) {
                    task.setState(TaskStateEnum.Paused);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public synchronized void removeAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
