package app.lib.net.download.progress;

import java.util.List;

import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.util.file2.FileUtils2;

/**
 * Counts the bytes of one download: what the chunk files already hold plus what arrives.
 */
public class ProgressTracker {
    private long total;
    private long current;

    public synchronized void init(DownloadTask task, List<DownloadChunk> chunks) {
        total = task.contentLength;
        current = 0;
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                current += FileUtils2.fileLength(task.dir, String.valueOf(chunk.id));
            }
        }
    }

    /** Adds the bytes and returns the bytes there are now. */
    public synchronized long add(long count) {
        current += count;
        return current;
    }

    public synchronized boolean isTotalKnown() {
        return total > 0;
    }

    public synchronized long getTotal() {
        return total;
    }
}
