package app.lib.net.download.progress.listener;

/**
 * The steps of one download of the chunked downloader, by task id.
 */
public interface DownloadListener2 {

    void onStarted(int taskId);

    void onProgress(int taskId, double percent, long bytes);

    void onStopped(int taskId);

    void onError(int taskId);

    void onChunksFinished(int taskId);

    void onMergeStarted(int taskId);

    void onMergeFinished(int taskId);

    void onCompleted(int taskId);
}
