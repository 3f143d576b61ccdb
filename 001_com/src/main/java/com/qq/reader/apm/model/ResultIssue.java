/*
 * Wraps a monitoring Issue and turns it into a JSON report that adds app, user, device and runtime
 * details. The constructor takes a snapshot of app, user, device, CPU, memory, battery and time
 * values, so the report describes when this object was built, not when it is serialized. The first
 * call to toJsonString or toEncodedJsonString runs generateJsonObject. It first applies three
 * tag-specific fix-ups that edit the issue's content object in place. It then copies that content
 * to the top level beside tag, key and type, and nests the snapshot under extra_info. The result
 * is cached in jsonObject, and both string methods reuse it.
 */
package com.qq.reader.apm.model;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.qq.reader.apm.info.AppInfo;
import com.qq.reader.apm.info.DeviceInfo;
import com.qq.reader.apm.info.ExtraInfo;
import com.qq.reader.apm.info.UserInfo;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.matrix.utils.MatrixUtil;
import com.qq.reader.apm.utils.NetUtils;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.trace.core.UIThreadMonitor;
import com.tencent.matrix.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultIssue {

    private static final String TAG = "YAPM.ResultIssue";

    /**
     * Divisor used to scale byte counts in the constructor, e.g. 4294967296 / MB_TO_B = 4096.
     */
    private static final long MB_TO_B = 1024 * 1024;
    /**
     * Divisor applied to memory class and free memory; integer division drops the remainder, so
     * 1536 becomes 1.
     */
    private static final int MB_TO_KB = 1024;

    // 包名
    private final String appid;
    // app名称
    private final String appName;
    // 用户号
    private final String uid;
    // 设备qimei
    private final String qimei;
    // 渠道号
    private final String channel;
    // app版本名
    private final String mversion;
    // 设备IMEI
    private final String imei;
    // 设备MAC地址
    private final String mac;
    // 设备生产商
    private final String manu;
    // 设备型号
    private final String model;
    // 操作系统版本
    private final String systemVersion;
    // 设备CPU架构
    private final String cpuArchitecture;
    // 设备电量百分比(-1表示获取不到)
    private final int phonePower;
    // 是否处于前台
    private final boolean isForeground;
    // 网络类型
    private final int netState;
    // 设备CPU核心数
    private final int cores;
    // 设备整体CPU占用率
    private final double cpuRate;
    // App进程的CPU占用率
    private final double appCPURate;
    // 设备物理内存总量
    private final long totalMemory;
    // 设备处于正常运行状态下，每个虚拟机程序使用的最大内存上限
    private final int memoryClass;
    // 低内存阀值
    private final long lowMemoryThresold;
    // 该内存是否处于低内存报警阀值
    private final boolean lowMemory;
    // 可用内存
    private final long freeMemory;
    // 应用占用内存
    private final long usedMemory;
    // yapm版本名
    private final String yapmVersion;
    // yapm事件触发时间戳
    private final long time;
    // yapm事件触发时间
    private final String date;
    // 用户自行设置信息
    private final Map<String, String> extraInfoMap;

    /**
     * Built on the first toJsonString or toEncodedJsonString call and reused after that; it is
     * never rebuilt, so later changes to the issue do not show up in it.
     */
    private JSONObject jsonObject;

    private final Issue issue;
    /**
     * Keeps the application context, while the constructor's own lookups still use the context
     * passed in.
     */
    private Context context;

    public ResultIssue(Context context, Issue issue) {
        // Each AppMethodBeat.i call in this class is matched by an AppMethodBeat.o call with the
        // same number on every exit path, which is why o is called before the throw below.
        AppMethodBeat.i(52670);
        // Both arguments are required; if either is null, IllegalArgumentException is thrown
        // before any field is read.
        if (context == null || issue == null) {
            IllegalArgumentException e =
                    new IllegalArgumentException("context or issue must not be null");
            AppMethodBeat.o(52670);
            throw e;
        }
        this.context = context.getApplicationContext();
        this.issue = issue;

        // app包名
        appid = AppInfo.appId;
        // app名称
        appName = AppInfo.getAppName(context);
        // 登录用户号
        uid = UserInfo.uid;
        // qimei
        qimei = DeviceInfo.qimei;
        // 多渠道打包发布channel号
        channel = AppInfo.channel;
        // app版本
        mversion = AppInfo.getVersion(context);
        // Device
        // 设备IMEI
        imei = DeviceInfo.getImei();
        // 设备MAC地址
        mac = DeviceInfo.getMac();
        // 设备生产商
        manu = Build.MANUFACTURER; // 手机生产厂家
        // 设备型号
        model = Build.MODEL; // 机型
        // 操作系统/版本
        systemVersion = Build.VERSION.RELEASE;
        // 设备所使用的 CPU ABI（适用于 Android 5.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            // Joins all supported ABIs with commas in the platform's order, e.g. {arm64-v8a,
            // armeabi-v7a} gives arm64-v8a,armeabi-v7a; a null or empty array falls back to the
            // single CPU_ABI value.
            if (abis != null && abis.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < abis.length; i++) {
                    builder.append(abis[i]);
                    if (i != abis.length - 1) {
                        builder.append(",");
                    }
                }
                cpuArchitecture = builder.toString();
            } else {
                cpuArchitecture = Build.CPU_ABI;
            }

            // 获取设备电量百分比
            int power = -1;
            BatteryManager batteryManager =
                    (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; below API 21 the
            // else branch keeps -1, which is later written as -1%.
            power = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            phonePower = power;
        } else {
            cpuArchitecture = Build.CPU_ABI;
            phonePower = -1;
        }
        // 是否处于前台
        isForeground = AppInfo.isForeground();
        // 网络类型
        netState = NetUtils.getAPNType(context);
        // 设备CPU核心数
        cores = MatrixUtil.getNumOfCores();
        // 设备CPU利用率
        double[] cpuLoads = MatrixUtil.getCurrentCpuRate();
        // getCurrentCpuRate must return at least two entries: index 0 is read as whole-device load
        // and index 1 as this process's load, both as fractions that generateJsonObject multiplies
        // by 100 and rounds, e.g. 0.237 becomes 24%.
        cpuRate = cpuLoads[0];
        appCPURate = cpuLoads[1];
        //内存
        totalMemory = DeviceUtil.getTotalMemory(context) / MB_TO_B;
        memoryClass = (int) (DeviceUtil.getMemoryClass(context) / MB_TO_KB);
        lowMemoryThresold = DeviceUtil.getLowMemoryThresold(context) / MB_TO_B;
        lowMemory = DeviceUtil.isLowMemory(context);
        freeMemory = DeviceUtil.getMemFree(context) / MB_TO_KB;
        usedMemory = DeviceInfo.getUsedMemory(context);
        // 版本信息
        yapmVersion = "1.1.6";
        // time and date come from two clock reads at construction, so they mark when the issue was
        // wrapped; the date text uses the device's default time zone.
        time = System.currentTimeMillis();
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        //用户自定义额外信息接口
        extraInfoMap = ExtraInfo.getExtraInfo();
        AppMethodBeat.o(52670);
    }


    /**
     * @return tag
     */
    public String getTag() {
        AppMethodBeat.i(52672);
        String tag = issue.getTag();
        AppMethodBeat.o(52672);
        return tag;
    }

    /**
     * @return time
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取经过手机端编码后的json字符串结果
     * @return encoded json string
     */
    public String toEncodedJsonString() {
        AppMethodBeat.i(52751);
        // Builds the report only on first use; the fix-ups it triggers modify the issue content,
        // so they run at most once per ResultIssue.
        if (jsonObject == null) {
            generateJsonObject();
        }
        // Stays empty if the pretty-print below throws JSONException, so callers get an empty
        // string instead of an exception.
        String encodedJsonString = "";
        try {
            //4:缩进空格数
            encodedJsonString = jsonObject.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52751);
        return encodedJsonString;

    }

    /**
     * 获取json字符串结果
     * @return json string
     */
    public String toJsonString() {
        AppMethodBeat.i(52748);
        if (jsonObject == null) {
            generateJsonObject();
        }
        // Compact single-line form of the same cached object that toEncodedJsonString
        // pretty-prints.
        String jsonString = jsonObject.toString();
        AppMethodBeat.o(52748);
        return jsonString;
    }

    /**
     * 对evilMethod的contentJsonObject中stackKey为空时,根据stack补全stackKey
     */
    private void checkEvilMethodIssueStackKey() {
        AppMethodBeat.i(52678);
        // Only evil-method issues are touched, and the content is edited in place, so the filled
        // key also appears in the issue's own content.
        if (issue != null && "Trace_EvilMethod".equals(issue.getTag())) {
            JSONObject contentJsonObject = issue.getContent();
            if (contentJsonObject != null) {
                try {
                    // getString throws when stackKey or stack is absent, and the catch below then
                    // leaves the content unchanged; only a stackKey that is present but empty gets
                    // filled.
                    if (TextUtils.isEmpty(contentJsonObject.getString("stackKey"))) {
                        //根据stack获取stackKey
                        String stack = contentJsonObject.getString("stack");
                        if (!TextUtils.isEmpty(stack)) {
                            // Only the first line counts: for a stack starting 0,42,1,120 the
                            // split gives four fields, and stackKey becomes 42 followed by a
                            // newline; a first line with no comma has one field and is skipped.
                            String methodNameStack = stack.split("\n")[0];
                            String[] methodNames = methodNameStack.split(",");
                            if (methodNames.length > 1) {
                                //取第一行的第二个字段作为stackKey，并以换行结尾
                                contentJsonObject.put("stackKey", methodNames[1] + "\n");
                                YAPMLog.info(TAG, "checkEvilMethodIssueStackKey,set stackKey:%s", issue.getContent().getString("stackKey"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(52678);
    }

    private void addNetIssueKey() {
        AppMethodBeat.i(52683);
        // Applies only to network_monitor issues and uses only the first entry of transactions; an
        // absent or empty array leaves the content unchanged.
        if (issue != null && "network_monitor".equals(issue.getTag())) {
            JSONObject contentJsonObject = issue.getContent();
            if (contentJsonObject != null) {
                try {
                    JSONArray transactions = contentJsonObject.optJSONArray("transactions");
                    if (transactions != null && transactions.length() > 0) {
                        JSONObject jsonObject = transactions.getJSONObject(0);
                        if (jsonObject != null) {
                            String url = jsonObject.optString("url");
                            // Drops the query string so that requests to one endpoint share a key,
                            // e.g. /book/list?page=2 becomes /book/list; a missing url gives an
                            // empty key, because optString returns an empty string.
                            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                                url = url.substring(0, url.indexOf("?"));
                            }
                            contentJsonObject.put("aggregation_key", url);
                            // The first transaction is also exposed under first, while it stays in
                            // the transactions array.
                            contentJsonObject.put("first", jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(52683);
    }

    /**
     * 为FPS问题添加屏幕刷新率
     */
    private void addFPSIssueReFreshRate() {
        AppMethodBeat.i(52693);
        if (issue != null && "Trace_FPS".equals(issue.getTag())) {
            JSONObject contentJsonObject = issue.getContent();
            try {
                if (contentJsonObject != null) {
                    // The monitor's frame rate is truncated to an int, e.g. 59.94 is reported as
                    // 59 under fpsFrequency.
                    double refreshRate = UIThreadMonitor.getMonitor().getFrameRate();
                    int rRate = (int) refreshRate;
                    contentJsonObject.put("fpsFrequency", rRate);
                } else {
                    YAPMLog.warn(TAG, "TAG_PLUGIN_FPS contentJsonObject is null");
                }
            } catch (Exception e) {
                YAPMLog.error(TAG, "Exception:" + e.toString());
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(52693);
    }

    /**
     * 生成jsonObject
     */
    private void generateJsonObject() {
        AppMethodBeat.i(52744);

        // These run before the content copy below because each one edits the issue content in
        // place; if they ran after the copy, their keys would be missing from the report.
        checkEvilMethodIssueStackKey();
        addNetIssueKey();
        addFPSIssueReFreshRate();

        // If a JSONException stops the filling partway, this partly filled object still stays
        // cached.
        jsonObject = new JSONObject();
        try {
            // 设置索引
            jsonObject.put("es_index",
                    this.appid + "-" + issue.getTag().toLowerCase().replaceAll("_", ""));

            // issue 中结果
            jsonObject.put("tag", issue.getTag());
            if (issue.getPlugin() != null) {
                jsonObject.put("plugin", issue.getPlugin().getClass().getSimpleName());
            }
            jsonObject.put("key", issue.getKey());
            jsonObject.put("issue_type", issue.getType());
            JSONObject contentJsonObject = issue.getContent();
            if (issue.getContent() != null) {
                // Content keys are copied after tag, plugin, key and issue_type, so a content key
                // with one of those names overwrites that field.
                Iterator<String> it = contentJsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, contentJsonObject.opt(key));
                }
            }

            // The constructor's snapshot is nested under extra_info and put after the content
            // copy, so it replaces any extra_info key the content carried.
            JSONObject extraInfoJsonObject = new JSONObject();
            // 包名
            extraInfoJsonObject.put("app_id", this.appid);
            // app名称
            extraInfoJsonObject.put("app_name", this.appName);
            // 登录用户号
            extraInfoJsonObject.put("uid", this.uid);
            // qimei
            extraInfoJsonObject.put("qimei", this.qimei);

            // 多渠道打包发布channel号
            extraInfoJsonObject.put("channel", this.channel);
            // app版本名
            extraInfoJsonObject.put("m_version", this.mversion);
            // 设备生产商
            extraInfoJsonObject.put("manu", this.manu);
            // 设备型号
            extraInfoJsonObject.put("model", this.model);
            // 操作系统版本
            extraInfoJsonObject.put("system_version", this.systemVersion);
            // 设备所使用的 CPU ABI（适用于 Android 5.0+）
            extraInfoJsonObject.put("cpu_architecture", this.cpuArchitecture);
            // 应用是否处于前台
            extraInfoJsonObject.put("is_foreground", this.isForeground);
            // 设备电量
            extraInfoJsonObject.put("phone_power", this.phonePower + "%");
            // 网络类型
            extraInfoJsonObject.put("net_state", this.netState);
            // CPU核心数
            extraInfoJsonObject.put("cores", this.cores);
            // CPU利用率
            extraInfoJsonObject.put("cpu_rate", Math.round(this.cpuRate * 100) + "%");
            // APP CPU利用率
            extraInfoJsonObject.put("app_cpu_rate", Math.round(this.appCPURate * 100) + "%");
            // 设备物理内存总量
            extraInfoJsonObject.put("total_memory", this.totalMemory);
            // 设备处于正常运行状态下，每个虚拟机程序使用的最大内存上限
            extraInfoJsonObject.put("memoryclass", this.memoryClass);
            // 所谓的低内存阀值
            extraInfoJsonObject.put("lowmemory_thresold", this.lowMemoryThresold);
            // 是否处于低内存状态
            extraInfoJsonObject.put("is_lowmemory", this.lowMemory);
            // 可用内存
            extraInfoJsonObject.put("freememory", this.freeMemory);
            // 程序使用内存
            extraInfoJsonObject.put("used_memory", this.usedMemory);

            // time is raw epoch milliseconds, and date is the formatted text of that same
            // construction moment.
            extraInfoJsonObject.put("time", this.time);
            extraInfoJsonObject.put("date", this.date);
            // yapm 版本号
            extraInfoJsonObject.put("yapm_version", this.yapmVersion);
            jsonObject.put("extra_info", extraInfoJsonObject);

            //添加用户自定义额外信息
            if(extraInfoMap != null && extraInfoMap.size() > 0){
                // Custom entries go under their own key, and only when the map has at least one
                // entry.
                JSONObject customExtraInfo = new JSONObject(extraInfoMap);
                jsonObject.put("customExtraInfo",customExtraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52744);
    }

}
