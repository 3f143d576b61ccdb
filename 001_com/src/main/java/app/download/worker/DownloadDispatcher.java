/*
 * Starts one DownloadThread per unfinished chunk and keeps the running threads by chunk id and one
 * ProgressTracker per task id. It moves the task through its states: 2 when started, 4 when the
 * last chunk thread ends, 5 after merging, and 3 when stopped. Chunk threads call back into
 * updateProgress, onChunkFinished and stopTask, which are synchronized on the dispatcher so the
 * thread map stays consistent. Each startTask call replaces the listener, and the byte counter and
 * last percent are single fields shared by all tasks.
 */
package app.download.worker;

import app.download.control.StateNotifier;
import app.lib.net.download.db.ChunkDao;
import app.lib.net.download.db.DownloadDatabase;
import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.lib.net.download.progress.ProgressTracker;
import app.lib.net.download.progress.listener.DownloadListener2;
import app.util.file2.FileUtils2;

import java.util.HashMap;
import java.util.List;

public class DownloadDispatcher {
    private DownloadDatabase database;
    private ChunkDao chunkDao;
    public DownloadListener2 listener;

    private StateNotifier notifier;
    private HashMap<Integer,Thread> threads;
    private HashMap<Integer,ProgressTracker> trackers;

    /**
     * Bytes received since the last progress check, summed over every task.
     */
    private int bytesSinceReport=0;
    private int lastPercent;

    public DownloadDispatcher(DownloadDatabase database, ChunkDao chunkDao)
    {
        this.database=database;
        this.chunkDao=chunkDao;
        this.threads=new HashMap<Integer, Thread>();
        this.trackers=new HashMap<Integer,ProgressTracker>();
    }

    private void notifyStateChanged(int taskId)
    {
        if (notifier!=null) notifier.onStateChanged(taskId);
    }
    public void onError(int taskId)
    {
        listener.onError(taskId);
    }

    /**
     * Interrupts each running chunk thread of the task and records the task as stopped. Several
     * failing chunk threads may each call this, and the early return on state 3 means only the
     * first one sends onStopped.
     */
    public synchronized void stopTask(int taskId)
    {
        DownloadTask task=database.getTask(taskId);
        // 3: stopped
        if (task==null || task.state ==3) return;

        List<DownloadChunk> chunks=chunkDao.getChunks(task.id);
        Thread thread;
        for (DownloadChunk chunk:chunks)
        {
            thread=threads.get(chunk.id);
            if(thread!=null)
            {
                thread.interrupt();
                threads.remove(chunk.id);
            }
        }

        task.state =3;
        database.update(task);
        listener.onStopped(task.id);
    }


    /**
     * Example: a total of 10,000,000 and progress of 2,150,000 give 21.5 percent; with lastPercent
     * at 20 the gap of 1.5 exceeds 1, so it is reported and lastPercent becomes 21.
     */
    public synchronized void updateProgress(int taskId, long count) {
        ProgressTracker tracker= trackers.get(taskId);
        long progress = tracker.add(count);
        bytesSinceReport+=count;

        // progress is reported at most once per 20480 bytes
        if(bytesSinceReport > 20480) {
            bytesSinceReport=0;
            if(!tracker.isTotalKnown()) return;
            double percent=(((float) progress) / tracker.getTotal())*100;
            if(percent-lastPercent>1){
                listener.onProgress(taskId,percent,progress);
                lastPercent=(int)percent;
            }
        }
    }

    public void finishTask(DownloadTask task, List<DownloadChunk> chunks)
    {
        for(DownloadChunk chunk:chunks) {
            chunkDao.delete(chunk.id);
            FileUtils2.delete(task.dir, String.valueOf(chunk.id));
        }
        listener.onMergeFinished(task.id);
        // 5: completed
        task.state = 5;
        task.downloading = false;
        database.update(task);
        listener.onCompleted(task.id);
        notifyStateChanged(task.id);
    }

    /**
     * The merge starts only when no chunk of the task still has a thread in the map, so the last
     * chunk thread to finish triggers it on a new ChunkMerger thread.
     */
    public synchronized void onChunkFinished(DownloadChunk chunk)
    {
        threads.remove(chunk.id);
        List<DownloadChunk> chunks= chunkDao.getChunks(chunk.taskId);
        for (DownloadChunk c:chunks) if(threads.get(c.id)!=null) return;

        DownloadTask task = database.getTask(chunk.taskId);
        // 4: all chunks downloaded, waiting to be merged
        task.state =4;
        database.update(task);
        listener.onChunksFinished(task.id);

        ChunkMerger merger = new ChunkMerger(task, chunks, this);
        merger.start();
    }

    public synchronized void startTask(DownloadTask task, DownloadListener2 listener) {
        this.listener = listener;
        lastPercent = 0;
        DownloadThread thread;
        boolean started = false;

        List<DownloadChunk> chunks = chunkDao.getChunks(task.id);

        ProgressTracker tracker=new ProgressTracker();
        tracker.init(task, chunks);
        trackers.put(task.id,tracker);

        if (chunks!=null)
        {
            // 2: downloading
            task.state =2;
            database.update(task);

            for (DownloadChunk chunk : chunks) {
                // Resuming works from file length: a chunk planned for bytes 0 to 1048575 (1048576
                // bytes) with 300000 on disk gets start 300000, so its thread asks only for the
                // rest. A chunk whose file already has the full size gets no thread.
                Long chunkLocalSize = FileUtils2.fileLength(task.dir, String.valueOf(chunk.id));
                Long planMaxSize = chunk.end - chunk.start + 1;

                if (!task.resumable) {
                    // A zero start and end make the thread send no Range header and rewrite the
                    // chunk file from the beginning.
                    chunk.start = 0;
                    chunk.end = 0;
                    thread = new DownloadThread(task, chunk, this);
                    threads.put(chunk.id, thread);
                    thread.start();
                } else {
                    if (!chunkLocalSize.equals(planMaxSize)) {
                        chunk.start+=chunkLocalSize;
                        thread = new DownloadThread(task, chunk, this);
                        threads.put(chunk.id, thread);
                        thread.start();
                        started = true;
                    }
                }
            }
            this.listener.onStarted(task.id);
            // If every chunk was already complete, no thread will report back, so the first chunk
            // is passed to onChunkFinished to start the merge directly.
            if (task.resumable && !started && !chunks.isEmpty()) onChunkFinished(chunks.get(0));
        }
    }


}
