package com.qq.reader.component.download.task;

import android.content.Context;
import android.os.SystemClock;

import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.utils.Log;
import com.qq.reader.component.download.utils.NetWorkUtil4Game;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Downloads one NetCommonTask on its own thread into the task's temp file, going on from the
 * bytes already there. Progress is reported through the task manager (action Receive) at most
 * every REPORT_INTERVAL_MS. When all bytes are there, onDownloadCompleted decides what happens
 * with the file. A lost network deactivates the task; other errors fail it with one of the
 * ERROR_ codes (or the HTTP status) as its fail code. A cancelled worker stops quietly.
 */
public abstract class DownloadWorker implements Runnable {
    private static final String TAG = "DownloadWorker";

    /** The connection broke or could not be made. */
    public static final int ERROR_NETWORK = 903;
    /** The server closed the stream before the announced length. */
    public static final int ERROR_INCOMPLETE = 954;
    /** The file could not be written. */
    public static final int ERROR_FILE = 956;
    /** The response had no content. */
    public static final int ERROR_EMPTY = 957;
    /** The connection timed out. */
    public static final int ERROR_TIMEOUT = 958;
    /** onPostPrepare refused the task. */
    public static final int ERROR_PREPARE = 959;

    public static final long REPORT_INTERVAL_MS = 500;
    private static final int TIMEOUT_MS = 15000;

    protected final TaskManager taskManager;
    protected final Task task;
    protected final Object obj;
    protected final Context context;
    private volatile boolean cancelled;

    public DownloadWorker(TaskManager taskManager, Task task, Object obj, Context context) {
        this.taskManager = taskManager;
        this.task = task;
        this.obj = obj;
        this.context = context;
    }

    public void start() {
        Thread thread = new Thread(this, "download-" + task.getName());
        thread.setDaemon(true);
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs on the worker thread before the download. */
    protected abstract void prepareDownload();

    /** All bytes are in the temp file. */
    protected abstract void onDownloadCompleted(NetCommonTask task);

    /** Whether the download may go on after prepareDownload. */
    protected abstract boolean onPostPrepare();

    @Override
    public void run() {
        if (!(task instanceof NetCommonTask)) {
            return;
        }
        NetCommonTask netTask = (NetCommonTask) task;
        prepareDownload();
        if (cancelled) {
            return;
        }
        if (!onPostPrepare()) {
            fail(netTask, ERROR_PREPARE, ERROR_PREPARE, "prepare refused");
            return;
        }
        HttpURLConnection connection = null;
        try {
            File temp = new File(netTask.getTempFilePath());
            File dir = temp.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(netTask, ERROR_FILE, ERROR_FILE, "cannot create " + dir);
                return;
            }
            long existing = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(netTask.getObjectURI()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0 && existing == netTask.getSize()) {
                complete(netTask);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(netTask, code, code, "HTTP " + code);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                existing = 0;
            }
            long length = connection.getContentLengthLong();
            if (length > 0) {
                netTask.setSize(existing + length);
            }
            netTask.setCurrentSize(existing);
            RandomAccessFile out = null;
            try {
                out = new RandomAccessFile(temp, "rw");
                out.setLength(existing);
                out.seek(existing);
            } catch (IOException e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                fail(netTask, ERROR_FILE, ERROR_FILE, e.toString());
                return;
            }
            long received = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                long lastReport = SystemClock.elapsedRealtime();
                long bytesSinceReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        fail(netTask, ERROR_FILE, ERROR_FILE, e.toString());
                        return;
                    }
                    received += n;
                    bytesSinceReport += n;
                    netTask.setCurrentSize(existing + received);
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        netTask.setDownloadSpeed(bytesSinceReport / (float) (now - lastReport));
                        lastReport = now;
                        bytesSinceReport = 0;
                        taskManager.doTask(task, TaskActionEnum.Receive);
                    }
                }
            } finally {
                out.close();
            }
            if (cancelled) {
                return;
            }
            if (existing + received == 0) {
                fail(netTask, ERROR_EMPTY, ERROR_EMPTY, "empty response");
                return;
            }
            if (length > 0 && received < length) {
                fail(netTask, ERROR_INCOMPLETE, ERROR_INCOMPLETE, "got " + received + " of " + length);
                return;
            }
            if (netTask.getSize() <= 0) {
                netTask.setSize(existing + received);
            }
            complete(netTask);
        } catch (SocketTimeoutException e) {
            if (!cancelled) {
                lost(netTask, ERROR_TIMEOUT, e);
            }
        } catch (IOException e) {
            if (!cancelled) {
                lost(netTask, ERROR_NETWORK, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void complete(NetCommonTask netTask) {
        netTask.setDownloadSpeed(0);
        Log.i(TAG, "completed " + netTask.getName());
        onDownloadCompleted(netTask);
    }

    private void lost(NetCommonTask netTask, int code, IOException e) {
        if (!NetWorkUtil4Game.isConnected(context)) {
            taskManager.doTask(task, TaskActionEnum.Deactivate);
        } else {
            fail(netTask, code, code, e.toString());
        }
    }

    private void fail(NetCommonTask netTask, int failCode, int statusCode, String reason) {
        if (cancelled) {
            return;
        }
        netTask.setFailHttpCode(failCode);
        netTask.setStatusCode(statusCode);
        netTask.setFailReason(reason);
        Log.i(TAG, "failed " + netTask.getName() + ": " + reason);
        taskManager.doTask(task, TaskActionEnum.Fail);
    }
}
