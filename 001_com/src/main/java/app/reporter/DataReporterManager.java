/*
 * Keeps one process-wide map of DataReporter instances by uuid and runs every registration, push
 * and wake-up as a post on a main-looper Handler, so the map is only touched on that thread.
 * register() posts a ReporterInitTask that builds and starts a reporter from a ReporterConfig and
 * binds it to a ReportCallback; report() then posts data to the reporter with the same uuid. The
 * callback arms a five-minute TimeoutTask per batch and turns the app's upload results into
 * acknowledgements. It gives up on a batch after five non-connection failures with no success
 * between them.
 */
package app.reporter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.reporter.log.ReportLogger;
import app.upload.timeout.TimeoutTask;
import com.iget.datareporter.DataReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.dataReporter.receiver.NetworkChangeReceiver;

import java.util.HashMap;

public class DataReporterManager {
    /**
     * Filled by ReporterInitTask and read only inside runnables posted on mainHandler, which is
     * why it needs no locking.
     */
    HashMap<String, DataReporter> reporters;
    private NetworkChangeReceiver networkReceiver;
    private IntentFilter intentFilter;
    /**
     * ReportLogger drops every message while this is false; after construction only
     * registerNetworkReceiver changes it.
     */
    private boolean debugMode;
    Handler mainHandler;

    /**
     * Handler posts run in order, so a report() made right after register() for the same uuid
     * still finds the reporter. An unknown uuid drops the data without a log, while a key mapped
     * to null logs an error. The string is pushed as bytes in the platform default charset.
     */
    private void pushData(final String data, final String key) {
        AppMethodBeat.i(81547);
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(81377);
                    if (reporters.containsKey(key)) {
                        DataReporter mDataReporter = reporters.get(key);
                        if (mDataReporter == null) {
                            ReportLogger.error("YWDataReporter", "mDataReporter = null");
                            AppMethodBeat.o(81377);
                            return;
                        }
                        mDataReporter.push(data.getBytes());
                    }
                    AppMethodBeat.o(81377);
                }
            });
        }
        AppMethodBeat.o(81547);
    }

    /**
     * The JVM initializes this holder on first access from getInstance, giving one lazily created
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private static DataReporterManager instance;

        static {
            AppMethodBeat.i(81516);
            instance = new DataReporterManager();
            AppMethodBeat.o(81516);
        }
    }

    public static DataReporterManager getInstance() {
        AppMethodBeat.i(81531);
        DataReporterManager instance = InstanceHolder.instance;
        AppMethodBeat.o(81531);
        return instance;
    }


    public static void report(String data, String uuid) {
        AppMethodBeat.i(81555);
        DataReporterManager.getInstance().pushData(data, uuid);
        AppMethodBeat.o(81555);
    }


    public void init(Context context) {
        AppMethodBeat.i(81537);
        registerNetworkReceiver(context, false);
        AppMethodBeat.o(81537);
    }

    /**
     * The intentFilter check registers the receiver only once per process, while debugMode is
     * overwritten on every call, so calling init() after a debuggable call turns logging back off.
     */
    public void registerNetworkReceiver(Context context, boolean debuggable) {
        AppMethodBeat.i(81536);
        debugMode = debuggable;
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            context.registerReceiver(networkReceiver, intentFilter);
        }
        AppMethodBeat.o(81536);
    }

    public boolean getDebugMode() {
        return debugMode;
    }




    /**
     * The checks run later on the main thread in ReporterInitTask, so its
     * IllegalArgumentExceptions surface from the looper, not from this call.
     */
    public void register(@NonNull ReporterConfig reporterConfig, @NonNull ReportCallback callback) {
        AppMethodBeat.i(81543);
        if (mainHandler != null) {
            mainHandler.post(new ReporterInitTask(this, callback, reporterConfig));
        }
        AppMethodBeat.o(81543);
    }

    public void wakeAllReporters() {
        AppMethodBeat.i(81554);
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(81396);
                    for (String key : reporters.keySet()) {
                        DataReporter reporter = reporters.get(key);
                        if (reporter != null) {
                            reporter.reaWaken();
                        }
                    }
                    AppMethodBeat.o(81396);
                }
            });
        }
        AppMethodBeat.o(81554);
    }

    private DataReporterManager() {
        AppMethodBeat.i(81529);
        reporters = new HashMap<>();
        debugMode = false;
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(81529);
    }

    /**
     * Settings read once by ReporterInitTask; every setter returns this for chaining. Defaults
     * include reportingInterval 10 * 1000 = 10000 and fileMaxSize 20 * 1024 = 20480. cachePath has
     * no default, so registering without setCachePath throws.
     */
    public static class ReporterConfig {
        String uuid = "test";
        String secretKey = "testKey";
        int reportCount = 10;
        int expiredTime = 0;
        String extraInfo;
        String cachePath;
        int reportingInterval = 10 * 1000;
        int fileMaxSize = 20 * 1024;
        int retryInterval = 5;

        public ReporterConfig setCachePath(@NonNull String cachePath) {
            AppMethodBeat.i(81496);
            if (TextUtils.isEmpty(cachePath)) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("cachePath is empty!");
                AppMethodBeat.o(81496);
                throw illegalArgumentException;
            }
            this.cachePath = cachePath;
            AppMethodBeat.o(81496);
            return this;
        }

        /**
         * The numeric setters take any value, including zero or negatives, and it is passed
         * unchanged to the reporter.
         */
        public ReporterConfig setExpiredTime(int expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public ReporterConfig setFileMaxSize(int fileMaxSize) {
            this.fileMaxSize = fileMaxSize;
            return this;
        }

        public ReporterConfig setReportCount(int reportCount) {
            this.reportCount = reportCount;
            return this;
        }

        public ReporterConfig setReportingInterval(int reportingInterval) {
            this.reportingInterval = reportingInterval;
            return this;
        }

        public ReporterConfig setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public ReporterConfig setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }


        /**
         * The uuid is the map key that report() must match, so an empty value is rejected.
         */
        public ReporterConfig setUuid(@NonNull String uuid) {
            AppMethodBeat.i(81490);
            if (TextUtils.isEmpty(uuid)) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("uuid is empty!");
                AppMethodBeat.o(81490);
                throw illegalArgumentException;
            }
            this.uuid = uuid;
            AppMethodBeat.o(81490);
            return this;
        }


    }

    /**
     * Subclasses send each batch in reportData and must answer with uploadSuccess or uploadFailed
     * for the same key. Until ReporterInitTask sets the handler, those answers are ignored and no
     * timeout is armed.
     */
    public static abstract class ReportCallback {
        private String uuid;
        /**
         * Kept so that exception() receives the batch being given up; cleared on success.
         */
        private byte[][] currentData;
        private int continuousFailedCount = 0;
        private DataReporter mDataReporter;
        private Handler innerHandler;

        /**
         * The timeout is armed before reportData runs, so an answer given synchronously inside
         * reportData still cancels it. The delay is 5 * 60 * 1000 = 300000 ms, and the key is set
         * first so the task refers to this batch.
         */
        final void reportDataWrapper(String uuid, long key, String extraInfo, byte[][] data) {
            currentData = data;
            if (innerHandler != null) {
                timeOutRunnable.setKey(key);
                innerHandler.postDelayed(timeOutRunnable, 5 * 60 * 1000);
            }
            reportData(uuid, key, extraInfo, data);
        }

        private TimeoutTask timeOutRunnable = new TimeoutTask(this);

        final void setDataReporter(DataReporter dataReporter) {
            mDataReporter = dataReporter;
        }

        final void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public abstract void reportData(String uuid, long key, String extraInfo, byte[][] data);

        /**
         * Called with the dropped batch once the failure limit is reached; by default it only
         * logs.
         */
        protected void exception(String uuid, long key, byte[][] data) {
            ReportLogger.warn("YWDataReporter", "exception ,key:" + key);
        }

        public boolean hasReporterInstance() {
            return mDataReporter != null;
        }

        public void setHandler(Handler handler) {
            innerHandler = handler;
        }

        /**
         * @param isConnectionError true if the upload failed because of a connection error;
         *                          such failures are retried without counting towards the failure limit
         */
        public void uploadFailed(final long key, final boolean isConnectionError) {
            // Connection errors go straight back to the reporter without counting. Other failures
            // raise the counter, which only a success resets. Failures 1 to 4 call
            // mDataReporter.uploadFailed, and the fifth passes currentData to exception() and then
            // calls uploadSuccess, which drops the batch and resets the count. The timeout is
            // cancelled at once on the caller's thread, while the state change runs later on the
            // handler.
            if (innerHandler != null) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(81420);
                        if (mDataReporter != null) {
                            if (!isConnectionError) {
                                ++continuousFailedCount;
                                ReportLogger.error("YWDataReporter", "uploadFailed key:" + key + ",count:" + continuousFailedCount);
                                if (continuousFailedCount >= 5) {
                                    exception(uuid, key, currentData);
                                    uploadSuccess(key);
                                } else {
                                    mDataReporter.uploadFailed(key);
                                }
                            } else {
                                mDataReporter.uploadFailed(key);
                                ReportLogger.error("YWDataReporter", "uploadFailed because of ConnectionError, key:" + key);
                            }
                        }
                        AppMethodBeat.o(81420);
                    }
                });
                ReportLogger.info("YWDataReporter", "uploadFailed,removeCallbacks key:" + key);
                timeOutRunnable.reset();
                innerHandler.removeCallbacks(timeOutRunnable);
            }
        }

        /**
         * Acknowledges the key, clears the kept batch and resets the failure count on the handler.
         * It is also reached from uploadFailed when a batch is given up.
         */
        public void uploadSuccess(final long key) {
            if (innerHandler != null) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(81411);
                        if (mDataReporter != null) {
                            mDataReporter.uploadSucess(key);
                        }
                        currentData = null;
                        ReportLogger.info("YWDataReporter", "uploadSuccess,key:" + key);
                        continuousFailedCount = 0;
                        AppMethodBeat.o(81411);
                    }
                });
                ReportLogger.info("YWDataReporter", "uploadSuccess,removeCallbacks key:" + key);
                timeOutRunnable.reset();
                innerHandler.removeCallbacks(timeOutRunnable);
            }
        }

        /**
         * Treats every failure as a connection error, so it never counts toward the five-failure
         * limit.
         */
        @Deprecated
        public void uploadFailed(long key) {
            uploadFailed(key, true);
        }

    }
}
