/*
 * Singleton that feeds monitoring issues into a DataReporter and relays upload outcomes back to
 * it. init builds the reporter for the current process. report, uploadFailed, uploadSucess and
 * allowReport each post their work to one Handler on the main looper, so every reporter call runs
 * on the main thread in posting order. init must come first: it sets the application that
 * getReportImpl and getUuid read, and its posted task creates mDataReporter before any
 * later-posted task runs.
 */
package com.qq.reader.apm.datareporter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.iget.datareporter.DataReporter;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.model.ResultIssue;
import com.qq.reader.apm.utils.ProcessUtil;

import java.io.File;

public class DataReportHandler {

    private static final String TAG = "YAPM.DataReportHandler";

    private static final String UUID_APM = "uuid_apm_";

    private static final String KEY_ENCRYPT = "ypamKey";

    private static final long EXPIRED_TIME = 172800;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DataReportHandler dataReporterHandler = null;
    private DataReporter mDataReporter;
    private static String MATRIX_DATA_FILE_DIR_PATH;
    private DefaultReportImp reportImpl;
    private Application application;
    private Handler handler;
    private boolean initalized;

    private DataReportHandler() {
        handler = new Handler(Looper.getMainLooper());
        initalized = false;
    }

    public static DataReportHandler getInstance() {
        if (dataReporterHandler == null) {
            synchronized (DataReportHandler.class) {
                if (dataReporterHandler == null) {
                    dataReporterHandler = new DataReportHandler();
                }
            }

        }
        return dataReporterHandler;
    }

    /**
     * Created lazily and shared by the reporter and allowReport, so the allow flag and any waiting
     * batch live in one object. It needs the application set by init.
     */
    private DefaultReportImp getReportImpl() {
        if (reportImpl == null) {
            reportImpl = new DefaultReportImp(application.getApplicationContext());
        }
        return reportImpl;
    }


    private String getUuid() {
        // Colons in the process name become underscores, so a process named app:push gives
        // uuid_apm_app_push. Each process therefore gets its own mmap id and data directory.
        String uuid = UUID_APM + ProcessUtil.getProcessName(application.getApplicationContext()).replaceAll(":", "_");
        return uuid;
    }

    public void allowReport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getReportImpl().allowReport();
            }
        });
    }

    public void init(final Application application) {
        if (!initalized) {
            this.application = application;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String uuid = getUuid();
                    String mmapId = uuid;
                    // Reporter files go under filesDir/datareport/<uuid>, one directory per
                    // process.
                    MATRIX_DATA_FILE_DIR_PATH = application.getFilesDir() + File.separator + "datareport" + File.separator + uuid;
                    mDataReporter = DataReporter.makeDataReporter(mmapId, MATRIX_DATA_FILE_DIR_PATH, KEY_ENCRYPT, getReportImpl());
                    mDataReporter.setReportCount(15);
                    mDataReporter.setExpiredTime(EXPIRED_TIME);
                    mDataReporter.setReportingInterval(5000L);
                    mDataReporter.start();
                }
            });
            // Set on the caller's thread right after posting, so a second init call is ignored
            // even if the first posted task has not run yet.
            initalized = true;
        } else {
            YAPMLog.info(TAG, "DataReportHandler has already initalized.");
        }
    }

    public void report(final ResultIssue resultIssue) {
        // Null issues are dropped. The issue is serialized to JSON bytes only when the posted task
        // runs.
        if (resultIssue == null) {
            return;
        }
        if (shouldReport(resultIssue)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    YAPMLog.info(TAG, "report");
                    mDataReporter.push(resultIssue.toJsonString().getBytes());
                }
            });
        }
    }

    public void uploadFailed(final long key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDataReporter.uploadFailed(key);
            }
        });

    }

    public void uploadSucess(final long key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDataReporter.uploadSucess(key);
            }
        });

    }

    private boolean shouldReport(ResultIssue issue) {
        // Returns true for every issue, so each non-null issue is pushed.
        return true;
    }

}
