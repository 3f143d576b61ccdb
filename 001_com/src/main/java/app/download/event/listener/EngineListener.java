package app.download.event.listener;

/**
 * The steps of a download of DownloadEngine, by task id. Progress comes as a percentage with the
 * bytes there are so far.
 */
public interface EngineListener {

    void onStart(long taskid);

    void onWaiting(long taskid);

    void onProgress(long taskid, double percent, long fileLength);

    void onStateChanged(long taskid);

    void onPaused(long taskid);

    void onComplete(long taskid);

    void onError(long taskid);

    void onRemoved(long taskid);
}
