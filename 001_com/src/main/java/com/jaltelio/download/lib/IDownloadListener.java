package com.jaltelio.download.lib;

import android.util.Log;

/**
 * Callbacks of one download started through {@link QDDownloadManager}, all on the main thread:
 * onStart when the transfer begins, updateLength/updatePercent and onNext as bytes arrive, then
 * either onComplete or onError, or onStop when the download is cancelled (or replaced by a new
 * download of the same url).
 */
public abstract class IDownloadListener<T> {

    public abstract void onStart();

    public abstract void onNext(T info);

    public abstract void onComplete();

    /**
     * Logs the failure; subclasses that override it call super first.
     */
    public void onError(Throwable e) {
        Log.e(QDDownloadManager.TAG, "download failed", e);
    }

    /**
     * The download was stopped before it finished (QDDownloadManager.cancel); no onComplete or
     * onError follows.
     */
    public void onStop() {
    }

    /**
     * Progress in percent (0-100), reported only when it changes and the total length is known.
     */
    public void updatePercent(int percent) {
    }

    /**
     * Bytes written so far, the total length (-1 when unknown) and the percent they make.
     */
    public void updateLength(long readLength, long totalLength, int percent) {
    }
}
