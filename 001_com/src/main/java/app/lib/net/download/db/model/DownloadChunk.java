package app.lib.net.download.db.model;

/**
 * One part of a download: the bytes start..end (inclusive) of task taskId, kept in a file named
 * after the chunk id. end 0 means the whole file, with no range asked for.
 */
public class DownloadChunk {
    public int id;
    public int taskId;
    public long start;
    public long end;
}
