package com.jaltelio.QDReader.audiobook.download;

import android.net.Uri;

import com.jaltelio.QDReader.audiobook.SongInfo;

import java.io.File;

/**
 * One file to fetch: the source address, where to store it, its priority, retry policy and
 * listener. A request for a song is stored as baseURI/&lt;chapter id&gt;, which is where the player
 * looks for downloaded chapters; any other request is stored at baseURI itself. The setters
 * return the request so that it can be built in one expression.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    private int downloadId;
    private final Uri uri;
    private Uri baseURI;
    private Priority priority = Priority.NORMAL;
    private SongInfo song;
    private RetryPolicy retryPolicy;
    private DownloadStatusListener statusListener;
    private volatile boolean cancelled;
    private volatile int downloadState = DownloadEngine.STATUS_PENDING;
    private long sequence;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getBaseURI() {
        return baseURI;
    }

    public DownloadRequest setBaseURI(Uri baseURI) {
        this.baseURI = baseURI;
        return this;
    }

    public Priority getPriority() {
        return priority;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public SongInfo getSong() {
        return song;
    }

    public DownloadRequest setSong(SongInfo song) {
        this.song = song;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadStatusListener getStatusListener() {
        return statusListener;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    void setSequence(long sequence) {
        this.sequence = sequence;
    }

    int getDownloadState() {
        return downloadState;
    }

    void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The file the download is written to.
     */
    File getDestinationFile() {
        String path = baseURI != null ? baseURI.getPath() : null;
        if (path == null) {
            return null;
        }
        return song != null ? new File(path, String.valueOf(song.getId())) : new File(path);
    }

    /**
     * Higher priority first, then in the order the requests were added.
     */
    @Override
    public int compareTo(DownloadRequest other) {
        if (priority != other.priority) {
            return other.priority.ordinal() - priority.ordinal();
        }
        return Long.compare(sequence, other.sequence);
    }
}
