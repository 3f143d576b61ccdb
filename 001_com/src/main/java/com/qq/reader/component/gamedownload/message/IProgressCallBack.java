package com.qq.reader.component.gamedownload.message;

import com.qq.reader.component.gamedownload.cservice.DownloadTask4Game;

/**
 * Told on the main thread of each change of a game download.
 */
public interface IProgressCallBack {

    void progress(DownloadTask4Game task);
}
