package com.qq.reader.apm;

import com.qq.reader.apm.datareporter.DataReportHandler;
import com.qq.reader.apm.info.AppInfo;
import com.qq.reader.apm.info.DeviceInfo;
import com.qq.reader.apm.info.UserInfo;
import com.qq.reader.apm.info.YAPMInfo;
import com.qq.reader.apm.lifecycle.AppLifecycleMonitor;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.matrix.MatrixHandler;

/**
 * Entry of the performance monitor: stores the app and device identity that issues carry,
 * then starts the lifecycle monitor, the issue store and the Matrix plugins that the monitor
 * config allows.
 */
public final class YAPM {

    private static final String TAG = "YAPM";

    private static volatile boolean started;

    private YAPM() {
    }

    public static synchronized void start(YAPMConfiguration configuration) {
        if (started) {
            YAPMLog.info(TAG, "YAPM has already started.");
            return;
        }
        YAPMLog.setLogLevel(configuration.logLevel);
        YAPMLog.setLogImp(configuration.logImp);
        AppInfo.appId = configuration.appId == null ? "" : configuration.appId;
        AppInfo.channel = configuration.channel == null ? "" : configuration.channel;
        YAPMInfo.environment = configuration.environment;
        updateQimei(configuration.qimei);
        UserInfo.uid = configuration.uid == null ? "" : configuration.uid;
        AppLifecycleMonitor.getInstance().init(configuration.application);
        DataReportHandler.getInstance().init(configuration.application);
        if (configuration.reportImmediately) {
            DataReportHandler.getInstance().allowReport();
        }
        if (configuration.monitorConfig != null) {
            MatrixHandler.getInstance().initMatrix(configuration.application, configuration.monitorConfig);
        }
        started = true;
    }

    public static void updateQimei(String qimei) {
        DeviceInfo.qimei = qimei == null ? "" : qimei;
    }

    public static void updateUid(long uid) {
        UserInfo.uid = uid > 0 ? String.valueOf(uid) : "";
    }
}
