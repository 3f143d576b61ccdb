package app.lib.net.download.db.model;

/**
 * One download of the chunked downloader. The file is fetched in chunkCount parts into dir and
 * merged into "name.extension" there. state: 0 new, 1 prepared (length known, chunks made),
 * 2 downloading, 3 stopped, 4 all chunks fetched (merging), 5 completed.
 */
public class DownloadTask {
    public int id;
    public String url;
    public String dir;
    public String name;
    public String extension;
    public long contentLength;
    public int chunkCount;
    public boolean resumable;
    public int state;
    public boolean downloading;
}
