package app.download.engine;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.download.control.DownloadStarter;
import app.download.event.listener.EngineListener;
import app.download.worker.DownloadDispatcher;
import app.lib.net.download.db.ChunkDao;
import app.lib.net.download.db.DownloadDatabase;
import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.lib.net.download.progress.listener.DownloadListener2;
import app.util.file2.FileUtils2;

/**
 * Downloads files in parallel chunks (DownloadStarter, DownloadDispatcher) and reports to one
 * EngineListener. A file larger than 1 MB is split into up to twice the thread count of chunks.
 */
public class DownloadEngine {
    private final DownloadDatabase database;
    private final ChunkDao chunkDao;
    private final DownloadDispatcher dispatcher;
    private String url;
    private int threadCount = 1;
    private EngineListener listener;

    public DownloadEngine(Context context) {
        database = new DownloadDatabase(context.getApplicationContext());
        chunkDao = new ChunkDao(database);
        dispatcher = new DownloadDispatcher(database, chunkDao);
    }

    /**
     * url is used by tasks added without one.
     */
    public void init(String url, int threadCount, EngineListener listener) {
        this.url = url;
        this.listener = listener;
        setThreadCount(threadCount);
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * Stores a new download of url (or of the engine's url when empty) to filePath and returns its
     * id. With deleteOld an earlier file at that place is deleted first. The listener hears
     * onWaiting; with addHead that comes at once, as the task is the next to start.
     */
    public int addTask(String filePath, String url, boolean addHead, boolean deleteOld) {
        File file = new File(filePath);
        if (deleteOld && file.exists()) {
            file.delete();
        }
        DownloadTask task = new DownloadTask();
        task.url = url == null || url.isEmpty() ? this.url : url;
        task.dir = file.getParent() == null ? "" : file.getParent();
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        task.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        task.extension = dot > 0 ? fileName.substring(dot + 1) : "";
        task.chunkCount = threadCount * 2;
        task.state = 0;
        int id = database.insert(task);
        if (listener != null) {
            listener.onWaiting(id);
        }
        return id;
    }

    /**
     * Starts (or resumes) the task on a new thread.
     */
    public void startTask(int taskId) throws IOException {
        DownloadTask task = database.getTask(taskId);
        if (task == null) {
            throw new IOException("no download task " + taskId);
        }
        File dir = new File(task.dir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        task.downloading = true;
        database.update(task);
        new DownloadStarter(database, chunkDao, dispatcher, new Bridge(), task).start();
    }

    /**
     * Stops the task and deletes its chunks and record; the listener hears onRemoved unless
     * silent. False when there is no such task.
     */
    public boolean delete(int taskId, boolean silent) {
        DownloadTask task = database.getTask(taskId);
        if (task == null) {
            return false;
        }
        dispatcher.stopTask(taskId);
        List<DownloadChunk> chunks = chunkDao.getChunks(taskId);
        for (DownloadChunk chunk : chunks) {
            FileUtils2.delete(task.dir, String.valueOf(chunk.id));
            chunkDao.delete(chunk.id);
        }
        database.delete(taskId);
        if (!silent && listener != null) {
            listener.onRemoved(taskId);
        }
        return true;
    }

    /** Passes the dispatcher's steps on to the engine's listener. */
    private class Bridge implements DownloadListener2 {
        @Override
        public void onStarted(int taskId) {
            if (listener != null) listener.onStart(taskId);
        }

        @Override
        public void onProgress(int taskId, double percent, long bytes) {
            if (listener != null) listener.onProgress(taskId, percent, bytes);
        }

        @Override
        public void onStopped(int taskId) {
            if (listener != null) listener.onPaused(taskId);
        }

        @Override
        public void onError(int taskId) {
            if (listener != null) listener.onError(taskId);
        }

        @Override
        public void onChunksFinished(int taskId) {
            if (listener != null) listener.onStateChanged(taskId);
        }

        @Override
        public void onMergeStarted(int taskId) {
            if (listener != null) listener.onStateChanged(taskId);
        }

        @Override
        public void onMergeFinished(int taskId) {
            if (listener != null) listener.onStateChanged(taskId);
        }

        @Override
        public void onCompleted(int taskId) {
            if (listener != null) listener.onComplete(taskId);
        }
    }
}
