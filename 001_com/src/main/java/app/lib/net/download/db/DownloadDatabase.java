package app.lib.net.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.lib.net.download.db.model.DownloadTask;

/**
 * Keeps the chunked downloader's tasks (and, through ChunkDao, their chunks) so a download can go
 * on after a restart.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "chunk_download.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_TASK = "task";
    static final String TABLE_CHUNK = "chunk";

    public DownloadDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TASK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, dir TEXT,"
                + " name TEXT, extension TEXT, content_length INTEGER, chunk_count INTEGER, resumable INTEGER,"
                + " state INTEGER, downloading INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CHUNK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER,"
                + " start INTEGER, end_pos INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHUNK);
        onCreate(db);
    }

    private static ContentValues toValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.url);
        values.put("dir", task.dir);
        values.put("name", task.name);
        values.put("extension", task.extension);
        values.put("content_length", task.contentLength);
        values.put("chunk_count", task.chunkCount);
        values.put("resumable", task.resumable ? 1 : 0);
        values.put("state", task.state);
        values.put("downloading", task.downloading ? 1 : 0);
        return values;
    }

    /** Stores a new task and gives it its id. */
    public synchronized int insert(DownloadTask task) {
        task.id = (int) getWritableDatabase().insert(TABLE_TASK, null, toValues(task));
        return task.id;
    }

    public synchronized void update(DownloadTask task) {
        getWritableDatabase().update(TABLE_TASK, toValues(task), "id = ?", new String[]{String.valueOf(task.id)});
    }

    public synchronized void delete(int taskId) {
        getWritableDatabase().delete(TABLE_TASK, "id = ?", new String[]{String.valueOf(taskId)});
    }

    public synchronized DownloadTask getTask(int taskId) {
        try (Cursor c = getReadableDatabase().query(TABLE_TASK, null, "id = ?",
                new String[]{String.valueOf(taskId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadTask task = new DownloadTask();
            task.id = c.getInt(c.getColumnIndexOrThrow("id"));
            task.url = c.getString(c.getColumnIndexOrThrow("url"));
            task.dir = c.getString(c.getColumnIndexOrThrow("dir"));
            task.name = c.getString(c.getColumnIndexOrThrow("name"));
            task.extension = c.getString(c.getColumnIndexOrThrow("extension"));
            task.contentLength = c.getLong(c.getColumnIndexOrThrow("content_length"));
            task.chunkCount = c.getInt(c.getColumnIndexOrThrow("chunk_count"));
            task.resumable = c.getInt(c.getColumnIndexOrThrow("resumable")) != 0;
            task.state = c.getInt(c.getColumnIndexOrThrow("state"));
            task.downloading = c.getInt(c.getColumnIndexOrThrow("downloading")) != 0;
            return task;
        }
    }
}
