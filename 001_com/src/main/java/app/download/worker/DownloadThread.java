/*
 * Downloads one chunk of a task over HTTP into that chunk's file, asking for a byte range when the
 * chunk has a nonzero end. A TimeoutWatchdog is reset on every read and cancels the thread after a
 * minute without data. Cancel, also used on any IO failure, reports an error and stops the whole
 * task through the dispatcher, whose interrupts end the other chunk threads. Progress goes to the
 * dispatcher after each write, and a read loop that ends without interrupt reports the chunk as
 * done.
 */
package app.download.worker;

import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.util.file2.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {
    private final DownloadTask task;
    private final DownloadChunk chunk;
    private final DownloadDispatcher dispatcher;

    private boolean running=true;
    private byte[] buffer=new byte[1024];
    private TimeoutWatchdog watchdog;

    public DownloadThread(DownloadTask task, DownloadChunk chunk, DownloadDispatcher dispatcher)
    {
        this.task=task;
        this.chunk=chunk;
        this.dispatcher=dispatcher;
    }

    private void reportProgress(int count) {
        dispatcher.updateProgress(chunk.taskId,count);
    }

    private void notifyStopped()
    {
        dispatcher.stopTask(task.id);
    }

    /**
     * May run on the watchdog thread or on this one; the running flag lets only the first call
     * report the error and stop the task. Interrupting the watchdog here also ends its loop when
     * the watchdog itself made this call.
     */
    public void cancel()
    {
        if (!running) return;

        if (watchdog != null) watchdog.interrupt();

        running=false;
        dispatcher.onError(task.id);
        notifyStopped();
    }

    @Override
    public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fs = null;
            try {
                conn = (HttpURLConnection) (new URL(task.url).openConnection());
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                // Asking for an uncompressed body keeps the bytes written equal to the bytes of
                // the requested range.
                conn.setRequestProperty("Accept-Encoding","identity");
                if(chunk.end!=0)conn.setRequestProperty("Range", "bytes=" + chunk.start + "-" + chunk.end);
                conn.connect();
                File f = new File(FileUtils2.joinPath(task.dir,String.valueOf(chunk.id)));

                is = conn.getInputStream();
                // Append mode lets a resumed chunk continue after the bytes already on disk, which
                // the dispatcher has added to chunk.start. A chunk without Range gets the whole
                // body, so its file is started afresh.
                fs = new FileOutputStream(f,chunk.end!=0);

                // cancels this download if no data arrives within the timeout
                watchdog = new TimeoutWatchdog(60000,this);
                watchdog.start();

                int len;
                // The loop ends at end of stream or when stopTask interrupts this thread; an
                // interrupted thread does not report the chunk finished below.
                while (!isInterrupted() && (len=is.read(buffer))>0)
                {
                    watchdog.reset();
                    fs.write(buffer,0,len);
                    reportProgress(len);
                }
                fs.flush();
                fs.close();

                watchdog.interrupt();
                conn.disconnect();

                if(!isInterrupted())  dispatcher.onChunkFinished(chunk);

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                cancel();
            } catch (IOException e) {
                e.printStackTrace();
                cancel();
            } finally {
                if (watchdog != null) watchdog.interrupt();
                try { if (is != null) is.close(); } catch (IOException ignored) { }
                try { if (fs != null) fs.close(); } catch (IOException ignored) { }
                if (conn != null) conn.disconnect();
            }

    }

}
