/*
 * Runnable that, when run, logs and reports an upload as failed for its stored key.
 */
package app.upload.timeout;

import app.reporter.DataReporterManager.ReportCallback;
import app.reporter.log.ReportLogger;

public class TimeoutTask implements Runnable {

    private ReportCallback callback;
    private long key;

    public TimeoutTask(ReportCallback mCallback) {
        this.callback = mCallback;
    }

    public void reset() {
        key = 0;
    }

    public void setKey(long key) {
        this.key = key;
    }

    @Override
    public void run() {
        //处理超时逻辑
        ReportLogger.info("ContentValues", "time out!key:" + key);
        // The key is whatever setKey last stored, or 0 after reset or before any setKey.
        callback.uploadFailed(key, false);
    }
}
