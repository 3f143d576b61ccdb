/*
 * Builds and starts the Matrix monitoring framework from an AbsMonitorConfig, keeping one
 * MatrixHandler per process. initMatrix stores the application, wraps the config in an
 * IDynamicConfig adapter and asks DeviceInfo for one sampling decision per feature. It then
 * registers a plugin only where the config flag and that sampling decision are both true. FPS,
 * evil-method and ANR tracing share one TracePlugin, while startup, network and page benchmark
 * each get their own plugin. Every plugin reports through one lazily created
 * MatrixPluginListenerImpl, which setIssueListener also reaches, so a listener set before or after
 * initMatrix lands on the same object.
 */
package com.qq.reader.apm.matrix;

import android.app.Application;

import androidx.annotation.Nullable;

import com.qq.reader.apm.config.AbsMonitorConfig;
import com.qq.reader.apm.datareporter.IIssueListener;
import com.qq.reader.apm.info.DeviceInfo;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.matrix.listener.MatrixPluginListenerImpl;
import com.qq.reader.apm.matrix.startup.YWStartupTracePlugin;
import com.qq.reader.apm.netmonitor.config.NetMonitorConfig;
import com.qq.reader.apm.netmonitor.plugin.NetPlugin;
import com.qq.reader.apm.pagebenchmark.PageBenchmarkPlugin;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mrs.plugin.IDynamicConfig;

public class MatrixHandler {

    private static final String TAG = "YAPM.MatrixHandler";

    /**
     * Created on first use by getPluginListener and shared by the Matrix builder and
     * setIssueListener, so there is exactly one listener per handler.
     */
    private MatrixPluginListenerImpl pluginListener;
    /**
     * Set by initMatrix; the plugin listener captures whatever value this holds when it is first
     * created, so it is null if setIssueListener runs before initMatrix.
     */
    public Application application = null;
    /**
     * Built once per initMatrix call and handed to both TraceConfig builders, so tracing and
     * startup plugins read the same thresholds and switches.
     */
    private IDynamicConfig dynamicConfig;

    /**
     * Returns an anonymous adapter that answers Matrix config lookups by calling the monitor
     * config at lookup time rather than copying values when the adapter is built. Keys are matched
     * by the ExptEnum constant's name() string, and any key not listed falls back to the caller's
     * default.
     */
    private IDynamicConfig convertFromMonitorConfig(final AbsMonitorConfig iMonitorConfig) {
        AppMethodBeat.i(52215);
        IDynamicConfig iDynamicConfig = new IDynamicConfig() {

            @Override
            public int get(String key, int defStr) {
                // Five int keys are mapped; for example a key equal to
                // clicfg_matrix_trace_fps_time_slice's name returns fpsTimeSlice(), and a key
                // outside the five returns defStr unchanged.
                AppMethodBeat.i(52108);
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_main_thread_enable_threshold.name().equals(key)) {
                    int result=iMonitorConfig.fileMainThreadTriggerThreshold();
                    // Each early return calls AppMethodBeat.o first so every i call is paired with
                    // an o call on every exit path; a new branch needs the same pair.
                    AppMethodBeat.o(52108);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_small_buffer_threshold.name().equals(key)) {
                    int result= iMonitorConfig.fileBufferSmallThreshold();
                    AppMethodBeat.o(52108);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_repeated_read_threshold.name().equals(key)) {
                    int result=iMonitorConfig.fileRepeatReadTimesThreshold();
                    AppMethodBeat.o(52108);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
                    int result=iMonitorConfig.fpsTimeSlice();
                    AppMethodBeat.o(52108);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_evil_method_threshold.name().equals(key)) {
                    int result=iMonitorConfig.evilMethodThreshold();
                    AppMethodBeat.o(52108);
                    return result;
                }
                AppMethodBeat.o(52108);
                return defStr;
            }

            @Override
            public long get(String key, long defStr) {
                // Long lookups are never mapped, so Matrix always gets its own default here.
                return defStr;
            }

            @Override
            public boolean get(String key, boolean defStr) {
                // Eight boolean switches are mapped, covering trace FPS, evil method, ANR and
                // startup plus four file-IO detections; unmatched keys return defStr.
                AppMethodBeat.i(52126);
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_fps_enable.name().equals(key)) {
                    boolean result=iMonitorConfig.traceFpsEnable();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_evil_method_enable.name().equals(key)) {
                    boolean result=iMonitorConfig.traceEvilMethodEnable();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_anr_enable.name().equals(key)) {
                    boolean  result=iMonitorConfig.traceANREnable();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_startup_enable.name().equals(key)) {
                    boolean  result=iMonitorConfig.traceStartUpEnable();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_file_io_main_thread_enable.name().equals(key)) {
                    boolean  result=iMonitorConfig.detectMainThreadFileIO();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_small_buffer_enable.name().equals(key)) {
                    boolean  result=iMonitorConfig.detectSmallBuffer();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_repeated_read_enable.name().equals(key)) {
                    boolean result=iMonitorConfig.detectRepeatReadSameFile();
                    AppMethodBeat.o(52126);
                    return result;
                }
                if (IDynamicConfig.ExptEnum.clicfg_matrix_io_closeable_leak_enable.name().equals(key)) {
                    boolean result= iMonitorConfig.detectClosableLeak();
                    AppMethodBeat.o(52126);
                    return result;
                }
                AppMethodBeat.o(52126);
                return defStr;
            }

            @Override
            public float get(String key, float defStr) {
                // Float and String lookups ignore the monitor config and always return the
                // supplied default.
                return defStr;
            }

            @Override
            public String get(String key, String defStr) {
                return defStr;
            }
        };
        AppMethodBeat.o(52215);
        return iDynamicConfig;
    }

    /**
     * volatile is required for the double-checked locking in getInstance so another thread never
     * sees a reference to a partly constructed handler.
     */
    private static volatile MatrixHandler matrixHandler = null;

    public static MatrixHandler getInstance() {
        AppMethodBeat.i(52157);
        // The unlocked null check skips synchronization after the first call; the second check
        // inside the lock stops two racing threads from each creating an instance.
        if (null == matrixHandler) {
            synchronized (MatrixHandler.class) {
                if (null == matrixHandler) {
                    matrixHandler = new MatrixHandler();
                }
            }
        }
        // Read into a local so the AppMethodBeat.o call can run before the return while still
        // returning the published instance.
        MatrixHandler matrixHandler1=matrixHandler;
        AppMethodBeat.o(52157);
        return matrixHandler1;
    }

    /**
     * Not synchronized, so the lazy creation assumes callers do not race on first use.
     */
    private MatrixPluginListenerImpl getPluginListener() {
        AppMethodBeat.i(52161);
        if (null == pluginListener) {
            pluginListener = new MatrixPluginListenerImpl(application);
        }
        MatrixPluginListenerImpl matrixPluginListener=pluginListener;
        AppMethodBeat.o(52161);
        return matrixPluginListener;
    }

    /**
     * Forwards to the shared plugin listener; passing null removes the listener so issues are only
     * sent to the data reporter.
     */
    public void setIssueListener(@Nullable IIssueListener mIssueListener) {
        AppMethodBeat.i(52164);
        getPluginListener().setIssueListener(mIssueListener);
        AppMethodBeat.o(52164);
    }

    private MatrixHandler() {
    }

    public void initMatrix(Application application, AbsMonitorConfig config) {
        AppMethodBeat.i(52212);
        this.application = application;
        dynamicConfig = convertFromMonitorConfig(config);
        // Each sampling check is queried once here and the results are used both for logging and
        // for the enable decisions below.
        boolean isStartUpHit=DeviceInfo.isStartUpSampleHit();
        boolean isFpsHit=DeviceInfo.isFpsSampleHit();
        boolean isEvilHit=DeviceInfo.isEvilMethodSampleHit();
        boolean isANRHit=DeviceInfo.isANRMethodSampleHit();
        boolean isNetMonitorHit=DeviceInfo.isNetMonitorSampleHit();
        boolean isPageBenchmarkHit=DeviceInfo.isPageBenchmarkSampleHit();
        Matrix.Builder builder = new Matrix.Builder(application);
        // Registered before any plugin so lifecycle callbacks and issues from every plugin reach
        // the shared listener.
        builder.patchListener(getPluginListener());
        YAPMLog.info(TAG,"fpsEnable:%s,sampleHit:%s\n" +
                        "evilMethodEnable:%s,sampleHit:%s\n" +
                        "anrEnable:%s,sampleHit:%s\n" +
                        "startupEnable:%s,sampleHit:%s\n" +
                        "netMonitorEnable:%s,sampleHit:%s\n" +
                        "pageBenchmarkEnable:%s,sampleHit:%s",
                config.traceFpsEnable(),isFpsHit,
                config.traceEvilMethodEnable(),isEvilHit,
                config.traceANREnable(),isANRHit,
                config.traceStartUpEnable(),isStartUpHit,
                config.networkMonitorEnable(),isNetMonitorHit,
                config.pageBenchmarkEnable(),isPageBenchmarkHit
        );
        // A feature is enabled only when both the config flag and the sample hit are true; for
        // example traceFpsEnable() true with isFpsHit false gives enableFPS false.
        boolean enableFPS=config.traceFpsEnable()&&isFpsHit;
        boolean enableEvilMethods=config.traceEvilMethodEnable()&&isEvilHit;
        boolean enableANRTrace=config.traceANREnable()&&isANRHit;
        // The shared TracePlugin is added only if at least one of the three features survives;
        // startup is switched off in it because a separate startup plugin handles that below.
        if (enableFPS||enableEvilMethods||enableANRTrace) {
            TraceConfig traceConfig=new TraceConfig.Builder().
                    dynamicConfig(dynamicConfig).
                    enableFPS(enableFPS).
                    enableEvilMethodTrace(enableEvilMethods).
                    enableStartup(false).
                    enableAnrTrace(enableANRTrace).
                    isDebug(false).
                    isDevEnv(false).
                    build();
            YAPMLog.info(TAG,"Fps、EvilMethod、Anr TraceConfig:%s",traceConfig.toString());
            builder.plugin(new TracePlugin(traceConfig));
        }
        if (isStartUpHit&&config.traceStartUpEnable()) {
            String splashActivities = config.splashActivities();
            // Blank values are normalized to null; for example "  " trims to "" and becomes null,
            // while " A " becomes "A".
            if (splashActivities != null) {
                splashActivities = splashActivities.trim();
                if (splashActivities.length() == 0) {
                    splashActivities = null;
                }
            }
            TraceConfig traceConfig=new TraceConfig.Builder().
                    dynamicConfig(dynamicConfig).
                    enableStartup(true).
                    splashActivities(splashActivities).
                    isDebug(false).
                    isDevEnv(false).
                    build();
            YAPMLog.info(TAG,"Startup TraceConfig:%s",traceConfig.toString());
            builder.plugin(new YWStartupTracePlugin(traceConfig));
        }

        // The network plugin receives only the URL prefix black and white lists from the config.
        if (isNetMonitorHit&&config.networkMonitorEnable()) {
            NetMonitorConfig netMonitorConfig=new NetMonitorConfig.Builder()
                    .urlPrefixBlackList(config.networkMonitorUrlBlackListPrefix())
                    .urlPrefixWhiteList(config.networkMonitorUrlWhiteListPrefix())
                    .build();
            YAPMLog.info(TAG,"netMonitorConfig:%s",netMonitorConfig.toString());
            builder.plugin(new NetPlugin(netMonitorConfig));
        }


        // The page benchmark plugin is built with no config object.
        if (config.pageBenchmarkEnable()&&isPageBenchmarkHit) {
            builder.plugin(new PageBenchmarkPlugin());
        }

        // Every plugin must be added to the builder before build(); the framework is initialized
        // with that set and then all registered plugins are started.
        Matrix.init(builder.build());
        Matrix.with().startAllPlugins();
        AppMethodBeat.o(52212);
    }
}
