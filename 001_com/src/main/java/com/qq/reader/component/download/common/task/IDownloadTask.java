package com.qq.reader.component.download.common.task;

/**
 * A download handed out by ISimpleDownloader.obtainTask: it is started, paused, resumed and
 * cancelled through the downloader that made it.
 */
public interface IDownloadTask {

    void start();

    void pause();

    void resume();

    void cancel();
}
