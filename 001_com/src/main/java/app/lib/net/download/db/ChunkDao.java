package app.lib.net.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;

/**
 * The chunks of the downloader's tasks, in the same database.
 */
public class ChunkDao {
    private final DownloadDatabase database;

    public ChunkDao(DownloadDatabase database) {
        this.database = database;
    }

    /**
     * Splits the task into task.chunkCount parts of equal size (the last takes the rest) and
     * stores them; the chunk ids follow each other, starting at the returned one. A task of
     * unknown length gets chunks without a range.
     */
    public int createChunks(DownloadTask task) {
        synchronized (database) {
            SQLiteDatabase db = database.getWritableDatabase();
            int count = Math.max(1, task.chunkCount);
            long part = task.contentLength > 0 ? task.contentLength / count : 0;
            int firstId = -1;
            db.beginTransaction();
            try {
                for (int i = 0; i < count; i++) {
                    ContentValues values = new ContentValues();
                    values.put("task_id", task.id);
                    if (part > 0) {
                        values.put("start", i * part);
                        values.put("end_pos", i == count - 1 ? task.contentLength - 1 : (i + 1) * part - 1);
                    } else {
                        values.put("start", 0L);
                        values.put("end_pos", 0L);
                    }
                    int id = (int) db.insert(DownloadDatabase.TABLE_CHUNK, null, values);
                    if (firstId < 0) {
                        firstId = id;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return firstId;
        }
    }

    public List<DownloadChunk> getChunks(int taskId) {
        synchronized (database) {
            List<DownloadChunk> chunks = new ArrayList<>();
            try (Cursor c = database.getReadableDatabase().query(DownloadDatabase.TABLE_CHUNK, null, "task_id = ?",
                    new String[]{String.valueOf(taskId)}, null, null, "id")) {
                while (c.moveToNext()) {
                    DownloadChunk chunk = new DownloadChunk();
                    chunk.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    chunk.taskId = c.getInt(c.getColumnIndexOrThrow("task_id"));
                    chunk.start = c.getLong(c.getColumnIndexOrThrow("start"));
                    chunk.end = c.getLong(c.getColumnIndexOrThrow("end_pos"));
                    chunks.add(chunk);
                }
            }
            return chunks;
        }
    }

    public void delete(int chunkId) {
        synchronized (database) {
            database.getWritableDatabase().delete(DownloadDatabase.TABLE_CHUNK, "id = ?", new String[]{String.valueOf(chunkId)});
        }
    }
}
