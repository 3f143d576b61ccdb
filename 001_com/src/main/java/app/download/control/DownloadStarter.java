/*
 * Brings one download task forward from its stored state on a background thread. A new task (state
 * 0) has its size and extension fetched over HTTP. It is then split into chunk rows and empty
 * chunk files, and falls through to the prepared/stopped path, which hands it to the dispatcher to
 * start chunk threads. A task whose chunks are all downloaded (state 4) is merged instead, and any
 * other state does nothing. The task object is changed in place and saved through the database, so
 * the dispatcher works on the same instance.
 */
package app.download.control;

import android.util.Log;
import android.webkit.MimeTypeMap;

import app.download.worker.ChunkMerger;
import app.download.worker.DownloadDispatcher;
import app.lib.net.download.db.ChunkDao;
import app.lib.net.download.db.DownloadDatabase;
import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.lib.net.download.progress.listener.DownloadListener2;
import app.util.file2.FileUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DownloadStarter extends Thread{
    private final DownloadDatabase database;
    private final ChunkDao chunkDao;
    private final DownloadDispatcher dispatcher;
    private final DownloadListener2 listener;
    private final DownloadTask task;

    public DownloadStarter(DownloadDatabase database, ChunkDao chunkDao, DownloadDispatcher dispatcher,
                           DownloadListener2 listener, DownloadTask task)
    {
        this.database=database;
        this.chunkDao = chunkDao;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.task = task;
    }

    /**
     * Picks the chunk count, creates chunk rows and files, and marks the task prepared. A
     * requested chunkCount of 8 gives at most 4 steps; for 2.5 MB, i=1 and i=2 pass (2.5 MB
     * exceeds 1 MB and 2 MB) and i=3 fails, giving 4 chunks. Any length up to 1 MB stays at one
     * chunk.
     */
    private void prepareTask(DownloadTask task)
    {
        if(task.contentLength <= 0)
        {
            task.resumable = false;
            task.chunkCount=1;
        }
        else
        {
            task.resumable =true;
            int maxChunkCount = task.chunkCount /2;

            // two chunks per started megabyte, up to the requested count
            task.chunkCount =1;
            for (int i =1; i<=maxChunkCount;i++)
            {

                if(task.contentLength > (i * 1048576L))
                {
                    task.chunkCount = i * 2;
                }
                else {
                    break;
                }
            }
        }

        createChunkFiles(chunkDao.createChunks(task), task);

        // 1: prepared, waiting to be downloaded
        task.state = 1;
        database.update(task);
    }

    /**
     * Removes each stored chunk of the task, both its file in the task directory and its row.
     */
    private void deleteChunks(DownloadTask task) {
        List<DownloadChunk> chunks = chunkDao.getChunks(task.id);

        for (DownloadChunk chunk : chunks)
        {
            FileUtils2.delete(task.dir, String.valueOf(chunk.id));
            chunkDao.delete(chunk.id);
        }

    }

    private void resumeChunks(DownloadTask task) {
        createChunkFiles(chunkDao.createChunks(task), task);
    }

    private boolean fetchContentLength(DownloadTask task) {
        HttpURLConnection conn;

        try {
            conn = (HttpURLConnection) (new URL(task.url).openConnection());
            if (conn == null){
                Log.d("Exception","openConnection");
                return false;
            }
            // This is -1 when no length is sent or it exceeds Integer.MAX_VALUE; -1 takes the
            // non-resumable branch in prepareTask with one chunk.
            task.contentLength = conn.getContentLength();
            task.extension = MimeTypeMap.getFileExtensionFromUrl(task.url);
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("Exception","urlInvalid");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Exception","openConnection");
            return false;
        }
        return true;
    }

    /**
     * Chunk files are named by id from firstChunkId up to firstChunkId + chunkCount - 1, so the
     * code relies on the ids from createChunks being consecutive; a first id of 7 with 4 chunks
     * gives files 7, 8, 9 and 10.
     */
    private void createChunkFiles(int firstChunkId, DownloadTask task)
    {
        int limit=task.chunkCount +firstChunkId;
        for(int i = firstChunkId; i< limit; i++)
        {
            FileUtils2.createFile(task.dir,String.valueOf(i));
        }
    }


    @Override
    public void run() {
        switch (task.state )
        {
            // a new task is prepared first and then started like a prepared or stopped one
            case 0: if(!fetchContentLength(task)) return;  prepareTask(task);
            case 1:
            case 3:
                // A task that can't resume loses the bytes already saved, so its old chunks are
                // dropped and one fresh set is created before starting.
                if (!task.resumable ) {
                    deleteChunks(task);
                    resumeChunks(task);
                }
                Log.d("--------","moderator start");
                dispatcher.startTask(task,listener);
                break;

            case 4: {
                // run() is called directly, so the merge happens on this starter thread and not on
                // a new one.
                ChunkMerger merger = new ChunkMerger(task, chunkDao.getChunks(task.id), dispatcher);
                merger.run();
            }
            break;
        }
    }
}
