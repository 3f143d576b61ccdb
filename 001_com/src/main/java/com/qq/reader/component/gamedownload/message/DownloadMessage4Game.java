package com.qq.reader.component.gamedownload.message;

import android.os.Handler;
import android.os.Looper;

import com.qq.reader.component.gamedownload.cservice.DownloadTask4Game;

/**
 * Hands each change of a game download to the one registered callback, on the main thread.
 * Changes while no callback is registered are dropped.
 */
public class DownloadMessage4Game {
    private static final DownloadMessage4Game instance = new DownloadMessage4Game();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IProgressCallBack callBack;

    public static DownloadMessage4Game getInstance() {
        return instance;
    }

    public void startProgress(IProgressCallBack callBack) {
        this.callBack = callBack;
    }

    public void cancel() {
        callBack = null;
    }

    public void addDownLoadProgress(final DownloadTask4Game task) {
        if (callBack == null || task == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IProgressCallBack current = callBack;
                if (current != null) {
                    current.progress(task);
                }
            }
        });
    }
}
