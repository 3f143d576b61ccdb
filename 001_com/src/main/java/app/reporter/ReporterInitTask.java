/*
 * Builds, configures and starts one DataReporter per registration when run on the manager's main
 * handler, wires it to the given ReportCallback and stores it in the manager's map under the
 * config uuid. It throws for a null callback, for a callback already holding a reporter, or for an
 * empty cachePath, and only logs when the uuid is already registered.
 */
package app.reporter;

import android.text.TextUtils;

import app.reporter.log.ReportLogger;
import com.iget.datareporter.DataReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;

class ReporterInitTask implements Runnable {
    final DataReporterManager manager;
    final DataReporterManager.ReportCallback callback;
    final DataReporterManager.ReporterConfig config;

    ReporterInitTask(DataReporterManager manager, DataReporterManager.ReportCallback callback, DataReporterManager.ReporterConfig config) {
        this.manager = manager;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void run() {
        AppMethodBeat.i(81369);
        if (callback == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("iReport is null!");
            AppMethodBeat.o(81369);
            throw illegalArgumentException;
        }

        if (callback.hasReporterInstance()) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("iReport has reporter instance already!");
            AppMethodBeat.o(81369);
            throw illegalArgumentException;
        }

        if (TextUtils.isEmpty(config.cachePath)) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("cachePath is empty!");
            AppMethodBeat.o(81369);
            throw illegalArgumentException;
        }

        // The callback gets its reporter, uuid and handler before start(), so it is fully set up
        // before the reporter starts; the map entry is added last, after start().
        if (!manager.reporters.containsKey(config.uuid)) {
            ReportLogger.info("YWDataReporter", "cachePath:" + config.cachePath);
            // UploadListener holds this task so it can read the callback and config whenever the
            // reporter asks for an upload.
            DataReporter mDataReporter = DataReporter.makeDataReporter(config.uuid, config.cachePath, config.secretKey, new UploadListener(this));
            mDataReporter.setExpiredTime(config.expiredTime);
            mDataReporter.setFileMaxSize(config.fileMaxSize);
            mDataReporter.setReportCount(config.reportCount);
            mDataReporter.setRetryInterval(config.retryInterval);
            mDataReporter.setReportingInterval(config.reportingInterval);
            callback.setDataReporter(mDataReporter);
            callback.setUuid(config.uuid);
            callback.setHandler(manager.mainHandler);
            mDataReporter.start();
            manager.reporters.put(config.uuid, mDataReporter);
        } else {
            // A repeated uuid leaves the callback without a reporter, so the same callback can
            // still be registered under another uuid.
            ReportLogger.error("YWDataReporter", "put a repeat instance ");
        }
        AppMethodBeat.o(81369);
    }
}
