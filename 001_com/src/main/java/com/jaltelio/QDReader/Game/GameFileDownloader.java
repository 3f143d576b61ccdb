package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.DownloadTask2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one game file of the download queue on its own thread into the task's temporary file,
 * going on from what an earlier run left there, and reports to the service's handler: 602 for
 * progress (arg1 bytes so far, arg2 total bytes, obj the task; the last one has arg1 == arg2),
 * 603 when the manager's download was cancelled, 606 when the storage card has no room for the
 * rest, 607 (obj the task) when the download stops: the manager is stopping, or the connection
 * fails.
 */
public class GameFileDownloader
{
    static final int MSG_PROGRESS = 602;
    static final int MSG_CANCELLED = 603;
    static final int MSG_NO_SPACE = 606;
    static final int MSG_STOPPED = 607;

    private static final int BUFFER_SIZE = 8192;
    /** Progress is reported at most this often, and once more at the end. */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final DownloadTask2 task;
    private final Handler handler;

    public GameFileDownloader(DownloadTask2 task, Handler handler)
    {
        this.task = task;
        this.handler = handler;
    }

    public void startDownload()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                download();
            }
        }, "GameFileDownloader").start();
    }

    private void download()
    {
        DownloadManager manager = DownloadManager.getInstance();
        manager.downloading = true;
        HttpURLConnection connection = null;
        try
        {
            File directory = new File(task.directory);
            if (!directory.exists())
                directory.mkdirs();
            File tempFile = new File(task.getTempFilePath());
            long done = tempFile.exists() ? tempFile.length() : 0;

            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            if (done > 0)
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            connection.connect();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
            {
                send(MSG_STOPPED, 0, 0, task);
                return;
            }
            // A server that ignores the range sends the whole file again.
            if (code == HttpURLConnection.HTTP_OK)
                done = 0;
            long total = done + connection.getContentLength();
            if (directory.getUsableSpace() < total - done)
            {
                send(MSG_NO_SPACE, 0, 0, null);
                return;
            }

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile, done > 0);
            try
            {
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    if (manager.isCancelled())
                    {
                        send(MSG_CANCELLED, 0, 0, task);
                        return;
                    }
                    if (manager.stopping)
                    {
                        send(MSG_STOPPED, 0, 0, task);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS && done < total)
                    {
                        lastReport = now;
                        send(MSG_PROGRESS, (int) done, (int) total, task);
                    }
                }
            }
            finally
            {
                out.close();
                in.close();
            }
            task.markCompleted();
            send(MSG_PROGRESS, (int) done, (int) done, task);
        }
        catch (IOException e)
        {
            send(MSG_STOPPED, 0, 0, task);
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
            manager.downloading = false;
        }
    }

    private void send(int what, int arg1, int arg2, Object obj)
    {
        if (handler != null)
            handler.sendMessage(Message.obtain(handler, what, arg1, arg2, obj));
    }
}
