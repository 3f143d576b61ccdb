/*
 * Turns app events into JSON records, queues them through DataReporterManager, and uploads the
 * queued batches over HTTP. init must run first: it caches device fields, then registers a
 * per-process reporter config and a callback, and sets isInit. Any report call made before that is
 * dropped. Each report applies sampling, builds a YWLogReportBean from the config and the cached
 * fields, and hands its JSON to the manager under the process label. The manager later calls
 * reportData, which joins records into a JSON array, posts it as a form body, and reports success
 * or failure back by key.
 */
package com.ixlefen.logreporter;

import app.jni.omg.OmgNative;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.reporter.DataReporterManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances only carry a project name and version into the static report path; all queueing state
 * is static and shared across instances.
 */
public class YWLogReporter {

    private static final String TAG = "YWLogReporter";

    private String projectName;
    private String projectVersion;

    /**
     * Stays null until init or getLogReportConfig runs; the getter then installs a default that
     * returns nulls and false.
     */
    private static YWLogReportConfig logReportConfig;

    private static final int FILE_MAX_SIZE = 1024 * 1024;
    private static final int REPORT_COUNT = 10;
    /**
     * 7*24*3600 equals 604800, the number of seconds in seven days; it is passed as is to
     * setExpiredTime.
     */
    private static final int EXPIRED_TIME = 7 * 24 * 3600;
    private static final int REPORT_INTERVAL = 5 * 1000;
    private static final int RETRY_INTERVAL = 2;
    /**
     * Also serves as the label passed to DataReporterManager.report, so it must match the uuid
     * registered in init.
     */
    private static String uuidWithProcessName = "";

    private static boolean hasXLog;

    private static boolean isDebug = false;

    private YWLogReporter() {}

    /**
     * Runs once per process: a second call returns at the isInit check, even if it passes a
     * different config.
     */
    public static void init(Context context, YWLogReportConfig config) {
        if (isInit)
            return;
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }

        YWLogReporter.logReportConfig = config;

        // Device fields are cached here, so beans built later copy them instead of reading Build
        // on every report.
        YWLogReportBean.initParameters(context);

        DataReporterManager.getInstance().init(context);

        // The colon in a process name is replaced so the value works as a directory name, e.g.
        // "com.app:push" gives "YWLogReportercom.app_push"; an unknown process yields just the
        // tag.
        uuidWithProcessName = TAG + getProcessName(context).replaceAll(":", "_");
        DataReporterManager.ReporterConfig reporterConfig = new DataReporterManager.ReporterConfig();
        reporterConfig.setUuid(uuidWithProcessName);
        reporterConfig.setExpiredTime(EXPIRED_TIME);
        reporterConfig.setReportCount(REPORT_COUNT);
        reporterConfig.setReportingInterval(REPORT_INTERVAL);
        reporterConfig.setFileMaxSize(FILE_MAX_SIZE);
        // Each process gets its own cache directory under filesDir/datareport, keyed by the same
        // uuid.
        reporterConfig.setCachePath(String.valueOf(context.getFilesDir()) + File.separator + "datareport" + File.separator + uuidWithProcessName);
        reporterConfig.setRetryInterval(RETRY_INTERVAL);

        iReportCallback = new DataReporterManager.ReportCallback() {
            @Override
            public void reportData(String uuid, long uuid2, String uuit3, byte[][] data) {
                // Uploads are skipped while isInit is false; in practice it is set right after
                // register returns.
                if (isInit)
                    NetUtil.request(data, uuid2);
            }

            @Override
            protected void exception(String logTag, long errorType, byte[][] path) {
                super.exception(logTag, errorType, path);
            }
        };
        DataReporterManager.getInstance().register(reporterConfig, iReportCallback);

        // Set last, so report calls made while init is still running are dropped rather than
        // queued with a half-built config.
        isInit = true;
    }

    public YWLogReporter(String projectName, String projectVersion) {
        this.projectName = projectName;
        this.projectVersion = projectVersion;
    }

    public void report(YWLogMessage msg) {
        if (msg == null) return;
        report(msg.eventName, msg.customContent, msg.customNumberValue, msg.params, msg.success, msg.samplingRate);
    }

    public void report(String eventName) {
        report(eventName, null, 0, null, true, 100);
    }

    public void report(String eventName, boolean success) {
        report(eventName, null, 0, null, success, 100);
    }

    public void report(String eventName, String customContent) {
        report(eventName, customContent, 0, null, true, 100);
    }

    /**
     * @param samplingRate 采样率
     */
    public void report(String eventName, String customContent, long customNumberValue, JSONObject params, boolean success, int samplingRate) {
        // Delegates to the static overload with this instance's project fields; an empty
        // projectName makes the static path drop the event.
        report(projectName, projectVersion, eventName, customContent, customNumberValue, params, success, samplingRate);
    }

    private static boolean isInit = false;

    /**
     * 验证是否集成了mars.xlog
     */
    private static void checkXLog() {
        try {
            Class<?> clazz = Class.forName("com.tencent.mars.xlog");
            hasXLog = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasXLog = false;
        }
    }

    /**
     * Logs only when the config's isDebug is true, so it calls getLogReportConfig and may install
     * the default config.
     */
    private static void d(String msg) {
        if (getLogReportConfig().isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void report(String projectName, String projectVersion, String eventName) {
        report(projectName, projectVersion, eventName, null, 0, null, true, 100);
    }

    public static void report(String projectName, String projectVersion, String eventName, boolean success) {
        report(projectName, projectVersion, eventName, null, 0, null, success, 100);
    }

    public static void report(String projectName, String projectVersion, String eventName, String customContent) {
        report(projectName, projectVersion, eventName, customContent, 0, null, true, 100);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance for
     * millis2String.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Returns "" for a null context, a blank package name, a missing versionName, or any lookup
     * exception, so callers never get null.
     */
    @NonNull
    private static String getAppVersionName(Context context) {
        if (context == null) return "";
        try {
            String packageName = context.getApplicationContext().getPackageName();
            if (isSpace(packageName)) return "";
            PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void log(String API, String msg) {
    }

    public static void log(String TAG, String API, String msg) {
    }

    /**
     * @param success           是否成功
     * @param customNumberValue 整型，自定义参数
     * @param samplingRate      采样率，传[1,100]的整数值；
     */
    public static void report(String projectName, String projectVersion, String eventName, String customContent, long customNumberValue, JSONObject msgParams, boolean success, int samplingRate) {
        // Events are silently discarded before init, with an empty project or event name, or when
        // sampling rejects them.
        if (!isInit) return;
        if (!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(eventName) && checkReport(samplingRate)) {
            YWLogReportBean bean = YWLogReportBean.build();
            bean.project_name = projectName;
            bean.project_version = projectVersion;
            bean.event_name = eventName;
            bean.content = customContent;
            bean.time_spent = customNumberValue;
            bean.msg_params = msgParams;
            // success is stored as the string "1" or "0", matching the default "1" set in the bean
            // constructor.
            bean.success = success ? "1" : "0";
            // 记录上报日志
            d(bean.toJSONString());
            String label = uuidWithProcessName;
            // The record is only queued here; the upload happens later when the manager calls the
            // registered reportData callback.
            DataReporterManager.report(bean.toJSONString(), label);
        }
    }

    private static DataReporterManager.ReportCallback iReportCallback;

    /**
     * One log record; build() fills per-report fields and toJSONString() serializes them, renaming
     * msg_params to "testparams".
     */
    static class YWLogReportBean {

        public String es_index;
        public String app_id;
        public String uid;//读者id
        public String qimei;//设备唯一标识QIMEI
        public String m_version;//App版本号
        public String module_name;//业务的模块;
        public String project_name;//业务的项目
        public String project_version;//项目版本号，手动传入
        public String event_name;//事件名
        public String success;
        public String time;// 日志记录时间
        public String system_version;//操作系统版本号
        public String manu;//机型：品牌
        public String model;//机型：具体型号
        public long time_spent;//业务想上报的值
        public String content;//上报到业务里的内容，由业务自定义传入
        public JSONObject msg_params;  // 日志参数


        /**
         * Template holding the URL-encoded device fields filled by initParameters; build copies
         * them into each new bean.
         */
        private static final YWLogReportBean mtaBean;

        static {
            mtaBean = new YWLogReportBean();
        }

        public static void initParameters(Context context) {
            try {
                mtaBean.m_version = URLEncoder.encode(getAppVersionName(context), "utf-8");
                mtaBean.system_version = URLEncoder.encode("Android " + android.os.Build.VERSION.RELEASE, "utf-8");
                // A "|" in brand or model is replaced with "_" before URL encoding; any exception
                // leaves the earlier fields set and the rest at "".
                mtaBean.manu = URLEncoder.encode(android.os.Build.BRAND.replaceAll("\\|", "_"), "utf-8");
                mtaBean.model = URLEncoder.encode(android.os.Build.MODEL.replaceAll("\\|", "_"), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        YWLogReportBean() {
            this.es_index = ES_INDEX;
            this.app_id = "";
            this.uid = "";
            this.qimei = "";
            this.m_version = "";
            this.project_name = "";
            this.project_version = "";
            this.module_name = "";
            this.event_name = "";
            this.content = "";
            this.success = "1";
            this.time = "";
            this.system_version = "";
            this.manu = "";
            this.model = "";
        }

        /**
         * Reads the config three times per field; a null getter result becomes "", and time is
         * stamped with the current local time.
         */
        public static YWLogReportBean build() {
            YWLogReportBean result = new YWLogReportBean();
            result.app_id = getLogReportConfig().getAppId() == null ? "" : getLogReportConfig().getAppId();
            result.uid = getLogReportConfig().getUserId() == null ? "" : getLogReportConfig().getUserId();
            result.qimei = getLogReportConfig().getUniqueIdentifier() == null ? "" : getLogReportConfig().getUniqueIdentifier();
            result.m_version = mtaBean.m_version;
            result.system_version = mtaBean.system_version;
            result.manu = mtaBean.manu;
            result.model = mtaBean.model;
            result.time = millis2String(System.currentTimeMillis());
            return result;
        }

        public String toJSONString() {
            try {
                JSONObject object = new JSONObject();
                object.put("es_index", es_index);
                object.put("app_id", app_id);
                object.put("uid", uid);
                object.put("qimei", qimei);
                object.put("m_version", m_version);
                object.put("project_name", project_name);
                object.put("project_version", project_version);
                object.put("module_name", module_name);
                object.put("event_name", event_name);
                object.put("content", content);
                object.put("testparams", msg_params);
                object.put("success", success);
                object.put("time", time);
                object.put("time_spent", time_spent);
                object.put("system_version", system_version);
                object.put("manu", manu);
                object.put("model", model);
                return object.toString();
            } catch (JSONException e) {

            }
            // Reached only if a put throws JSONException, so the caller still gets a valid empty
            // JSON object.
            return "{}";
        }
    }

    /**
     * Sends queued batches and reports each outcome to iReportCallback by the batch key.
     */
    static final class NetUtil {

        private static final String URL = "https://collector.example/log";
        private static final String URL_TEST = "https://collector-test.example/log";

        public static void request(byte[][] data, long key) {
            // An empty batch is reported as a success, so the manager can drop that key instead of
            // retrying it.
            if (data == null || data.length == 0) {
                if (iReportCallback != null)
                    iReportCallback.uploadSuccess(key);
                return;
            }
            // Each record is a JSON object string, so the records are joined into an array:
            // "{\"a\":1}" and "{\"b\":2}" become "[{\"a\":1},{\"b\":2},", and the trailing comma
            // is then removed before "]" is appended.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (byte[] datum : data) {
                stringBuilder.append(new String(datum)).append(",");
            }
            String temp = stringBuilder.toString();
            if (temp.length() > 0 && temp.endsWith(",")) {
                temp = stringBuilder.substring(0, temp.length() - 1);
            }
            temp += "]";
            d("uploadData --->" + temp);
            request(temp.getBytes(), key);
        }

        private static final OkHttpClient okHttpClient;

        static {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        }

        /**
         * The body becomes "source=android&log=" plus the URL-encoded result of OmgNative.e
         * applied to the batch.
         */
        public static void request(byte[] data, long key) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("source=android").append("&").append("log=");
            try {
                String temp = URLEncoder.encode(OmgNative.e(new String(data)), "UTF-8");
                stringBuilder.append(temp);
                // If encoding throws, data keeps the raw batch bytes, which are then posted
                // without the form prefix.
                data = stringBuilder.toString().getBytes();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The debug flag picks the test endpoint; the form content type matches the body built
            // above.
            Request request = new Request.Builder()
                    .url(getLogReportConfig().isDebug() ? URL_TEST : URL)
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), data))
                    .build();
            HookOkHttpCall.enqueue(okHttpClient.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    d("onFailure ---> " + e.getMessage());
                    if (iReportCallback != null)
                        iReportCallback.uploadFailed(key, true);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a JSON reply whose "code" is 0 counts as success; an unreadable body or
                    // invalid JSON sets code to -1, and a missing code reads as 0.
                    int code;
                    try {
                        String string = response.body().string();
                        d("onResponse ---> " + string);
                        JSONObject data2 = new JSONObject(string);
                        code = data2.optInt("code");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        code = -1;
                    }
                    if (iReportCallback != null) {
                        if (code == 0) {
                            iReportCallback.uploadSuccess(key);
                        } else {
                            iReportCallback.uploadFailed(key, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Rates of 0 or below never report and rates of 100 or above always report. For 30,
     * (int)(Math.random()*100+1) gives a value from 1 to 100, and the event passes when that value
     * is at most 30, about 30% of the time.
     */
    private static boolean checkReport(int samplingRate) {
        if (samplingRate <= 0)
            return false;
        if (samplingRate >= 100)
            return true;
        return (int) (Math.random() * 100 + 1) <= samplingRate;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; it returns
     * "" if the service, the list or a match is missing.
     */
    @NonNull
    private static String getProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
        if (activityManager != null) {
            runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        }
        if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName != null ? appProcess.processName : "";
                }
            }
        }
        return "";
    }

    /**
     * True for null, empty or all-whitespace strings.
     */
    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Never returns null: the first call without a config installs an anonymous default whose
     * getters return null and whose isDebug is false.
     */
    @NonNull
    public static YWLogReportConfig getLogReportConfig() {
        if (null == logReportConfig)
            logReportConfig = new YWLogReportConfig() {
                @Override
                public String getAppId() {
                    return null;
                }

                @Override
                public String getUserId() {
                    return null;
                }

                @Override
                public String getUniqueIdentifier() {
                    return null;
                }

                @Override
                public boolean isDebug() {
                    return false;
                }
            };
        return logReportConfig;
    }

    public interface YWLogReportConfig {

        String getAppId();

        String getUserId();

        String getUniqueIdentifier();

        boolean isDebug();

    }

    /**
     * Written into every bean's es_index field by the constructor.
     */
    private static final String ES_INDEX = "YWLog_ClientMonitor";

    private static String millis2String(final long millis) {
        SimpleDateFormat sdf = SDF_THREAD_LOCAL.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SDF_THREAD_LOCAL.set(sdf);
        } else {
            // The cached formatter is reset to the same pattern before each use, so every call
            // formats as "yyyy-MM-dd HH:mm:ss" in the default locale.
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        }
        return sdf.format(new Date(millis));
    }

}
