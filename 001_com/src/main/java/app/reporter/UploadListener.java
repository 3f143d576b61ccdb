/*
 * Forwards each upload request from the DataReporter to the registration's callback, adding the
 * config uuid and extraInfo; reportDataWrapper arms the timeout before the app's reportData runs.
 */
package app.reporter;

import app.reporter.log.ReportLogger;
import com.iget.datareporter.IReport;
import com.tencent.matrix.trace.core.AppMethodBeat;

class UploadListener implements IReport {
    final ReporterInitTask initTask;

    UploadListener(ReporterInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void upload(long key, byte[][] data) {
        AppMethodBeat.i(81346);
        ReportLogger.info("YWDataReporter", "IReport upload,key:" + key);
        initTask.callback.reportDataWrapper(initTask.config.uuid, key, initTask.config.extraInfo, data);
        AppMethodBeat.o(81346);
    }
}
