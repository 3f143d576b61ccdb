package com.qq.reader.component.gamedownload.cservice;

import android.os.RemoteException;

/**
 * Gets each change of a game download as the JSON text SimpleGameDownloadHelper builds; it may
 * pass it on to another process.
 */
public interface IDownloadProgressCallBack4Game {

    void progress(String json) throws RemoteException;
}
