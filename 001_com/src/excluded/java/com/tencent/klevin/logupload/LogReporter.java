/*
 * Collects SDK log records, drops any above a level limit the server can change, and uploads the
 * rest as protobuf batches. The public log methods build a MsgItem and post it to a single
 * low-priority handler thread. LogMessageHandler then adds it to a shared pending list or uploads
 * it at once. Adding an item arms one delayed flush, which sends at most batchSize items from the
 * head of the list. The upload result handler re-arms the flush while items remain, so a backlog
 * drains one batch per interval.
 */
package com.tencent.klevin.logupload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.logreport.nano.Logreport.MsgItem;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.Md5Utils2;
import com.tencent.klevin.utils.NetworkUtils2;
import com.tencent.klevin.utils.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogReporter {
    /**
     * Most items sent per scheduled flush; replaced by the server's uploadNum unless that is -1.
     */
    static int batchSize = 30;
    /**
     * Replaced after a successful upload by the server's interval in seconds times 1000.
     */
    static int flushIntervalMs = 10000;
    /**
     * Highest level accepted by isLevelLoggable; records above it are never built.
     */
    static int logLevelLimit = 4;
    /**
     * Never reassigned in this class, so only the report switch in SdkContext can stop flush
     * scheduling.
     */
    private static boolean enabled = true;
    /**
     * Rebuilt on every upload by buildAppInfo; the field only holds the latest copy.
     */
    private static Sspservice.App appInfo;
    /**
     * Built on the first upload and reused for every later request, so values such as network type
     * or orientation reflect that first moment.
     */
    private static Sspservice.Device deviceInfo;
    /**
     * Keeps more than one delayed flush from being armed; set by scheduleDelayedFlush and cleared
     * by the handler when the flush message runs.
     */
    static volatile boolean flushScheduled = false;
    /**
     * Shared queue guarded by the class lock through the synchronized methods; items are appended
     * at the tail and taken from the head.
     */
    private static List<MsgItem> pendingItems = new LinkedList();
    /**
     * Created lazily by initHandler; volatile so the null check outside the lock sees the handler
     * once it is published.
     */
    private static volatile Handler workHandler;

    /**
     * The timestamp is taken here, so it records when the log call was made, not when the item is
     * uploaded.
     */
    private static MsgItem createItem(String module, String requestId, String cmd, String resultCode, String errMsg, String param, int logLevel, String message, String reportState, Sspservice.Position positions, int costTime) {
        AppMethodBeat.i(53797);
        MsgItem item = new MsgItem();
        item.module = module;
        item.requestId = requestId;
        item.cmd = cmd;
        item.resultCode = resultCode;
        item.errMsg = errMsg;
        item.param = param;
        item.logLevel = logLevel;
        item.message = message;
        item.msgTimestamp = System.currentTimeMillis();
        item.reportState = reportState;
        item.positions = positions;
        item.costTime = costTime;
        AppMethodBeat.o(53797);
        return item;
    }

    static void flush() {
        AppMethodBeat.i(53815);
        flushPending();
        AppMethodBeat.o(53815);
    }

    /**
     * Queues a record under module "Log" with result code "0" and empty request, error and param
     * fields. Unlike logFull it does not check isReportEnabled, though scheduleDelayedFlush still
     * does before arming a flush.
     */
    public static void logSimple(String cmd, String message, int logLevel) {
        AppMethodBeat.i(53701);
        try {
            if (isLevelLoggable(logLevel)) {
                enqueue(createItem("Log", "", cmd, "0", "", "", logLevel, message, "", null, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53701);
    }

    /**
     * Builds and queues a record for batched upload when reporting is enabled and the level
     * passes, storing the int result code as its decimal string. Exceptions while building or
     * posting are printed and swallowed, so they never reach the caller.
     */
    @SuppressLint({"DefaultLocale"})
    public static void logFull(String module, String requestId, String cmd, int resultCode, String errMsg, String param, int logLevel, String message, String reportState, Sspservice.Position positions, int costTime) {
        AppMethodBeat.i(53809);
        if (SdkContext.getInstance().isReportEnabled()) {
            try {
                if (isLevelLoggable(logLevel)) {
                    enqueue(createItem(module, requestId, cmd, String.valueOf(resultCode), errMsg, param, logLevel, message, reportState, positions, costTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(53809);
            return;
        }
        AppMethodBeat.o(53809);
    }

    private static void uploadItems(List<MsgItem> items) {
        AppMethodBeat.i(53748);
        uploadBatch(items, false);
        AppMethodBeat.o(53748);
    }

    /**
     * Sends nothing for a null or empty list, which is what a flush produces when the queue is
     * empty. The upload is asynchronous, so this returns before the server answers;
     * UploadResultHandler then decides whether to flush again.
     */
    private static void uploadBatch(List<MsgItem> items, boolean fromScheduled) {
        AppMethodBeat.i(53758);
        if (items == null || items.size() == 0) {
            AppMethodBeat.o(53758);
            return;
        }
        Sspservice.App app = buildAppInfo();
        Sspservice.Device device = buildDeviceInfo();
        Logreport.SDKReportLogCgiReq req = new Logreport.SDKReportLogCgiReq();
        req.bizId = String.valueOf(1);
        // Uses the same test flag that picks the upload host in LogUploader.
        req.env = SdkContext.getInstance().getConfig().isTestEnv() ? "dev" : "prod";
        req.msg = items.toArray(new MsgItem[items.size()]);
        req.app = app;
        req.device = device;
        LogUploader.upload(req, new UploadResultHandler());
        AppMethodBeat.o(53758);
    }

    /**
     * Same as logFull, except that a level 0 record is uploaded alone right away instead of
     * waiting for a batch.
     */
    @SuppressLint({"DefaultLocale"})
    public static void logDirect(String module, String requestId, String cmd, int resultCode, String errMsg, String param, int logLevel, String message, String reportState, Sspservice.Position positions, int costTime) {
        AppMethodBeat.i(53802);
        if (SdkContext.getInstance().isReportEnabled()) {
            try {
                if (isLevelLoggable(logLevel)) {
                    enqueueDirect(createItem(module, requestId, cmd, String.valueOf(resultCode), errMsg, param, logLevel, message, reportState, positions, costTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(53802);
            return;
        }
        AppMethodBeat.o(53802);
    }

    /**
     * Lets UploadResultHandler, which runs on the HTTP callback thread, re-arm the delayed flush.
     */
    static void scheduleFlush() {
        AppMethodBeat.i(53819);
        scheduleDelayedFlush();
        AppMethodBeat.o(53819);
    }

    /**
     * Runs on the handler thread. When 1001 items are already pending, the head is dropped before
     * the add, so the list stays at 1001. Each add tries to arm a flush, and that does nothing
     * while one is already pending.
     */
    static synchronized void addItem(MsgItem item) {
        AppMethodBeat.i(53734);
        // drop the oldest item once the queue grows past 1000
        if (pendingItems.size() > 1000) {
            pendingItems.remove(0);
        }
        pendingItems.add(item);
        scheduleDelayedFlush();
        AppMethodBeat.o(53734);
    }

    // level 0 items are uploaded on their own, others are queued for a batch
    private static void enqueueDirect(MsgItem item) {
        AppMethodBeat.i(53722);
        if (workHandler == null) {
            initHandler();
        }
        Message msg = workHandler.obtainMessage();
        msg.what = item.logLevel == 0 ? 4 : 1;
        msg.obj = item;
        workHandler.sendMessage(msg);
        AppMethodBeat.o(53722);
    }

    /**
     * With the default limit of 4, levels 0 to 4 pass and 5 or more are dropped.
     */
    private static boolean isLevelLoggable(int level) {
        return level <= logLevelLimit;
    }

    private static void enqueue(MsgItem item) {
        AppMethodBeat.i(53704);
        // The handler thread is started by the first log call that reaches here.
        if (workHandler == null) {
            initHandler();
        }
        Message msg = workHandler.obtainMessage();
        msg.what = 1;
        msg.obj = item;
        workHandler.sendMessage(msg);
        AppMethodBeat.o(53704);
    }

    /**
     * The item never enters pendingItems, so neither the 1001-item cap nor batchSize applies to
     * it.
     */
    static void uploadSingle(MsgItem item) {
        AppMethodBeat.i(53744);
        uploadItems(Collections.singletonList(item));
        AppMethodBeat.o(53744);
    }

    /**
     * Reads the app fields from the SDK config on every call. The app id string is parsed as a
     * long, so a non-numeric id throws NumberFormatException, which LogMessageHandler catches and
     * prints.
     */
    private static Sspservice.App buildAppInfo() {
        AppMethodBeat.i(53786);
        appInfo = new Sspservice.App();
        appInfo.appId = Long.parseLong(SdkContext.getInstance().getConfig().getAppId());
        appInfo.appVer = SdkContext.getInstance().getConfig().getAppVersion();
        appInfo.appPkg = SdkContext.getInstance().getConfig().getAppBundle();
        appInfo.sdkVer = DeviceUtils.getSdkVersion();
        Sspservice.App app = appInfo;
        AppMethodBeat.o(53786);
        return app;
    }

    /**
     * Read by UploadResultHandler to decide whether another flush is needed; synchronized so it
     * matches the list as the handler thread leaves it.
     */
    static synchronized int pendingCount() {
        AppMethodBeat.i(53726);
        int size = pendingItems.size();
        AppMethodBeat.o(53726);
        return size;
    }

    private static Sspservice.Device buildDeviceInfo() {
        AppMethodBeat.i(53782);
        if (deviceInfo != null) {
            Sspservice.Device device = deviceInfo;
            AppMethodBeat.o(53782);
            return device;
        }
        Context context = SdkContext.getInstance().getContext();
        deviceInfo = new Sspservice.Device();
        deviceInfo.brand = DeviceUtils.getBrand();
        deviceInfo.devicetype = DeviceUtils.getDeviceType(context);
        deviceInfo.width = DeviceUtils.getScreenWidth(context);
        deviceInfo.height = DeviceUtils.getScreenHeight(context);
        deviceInfo.network = NetworkUtils2.getNetworkType(context);
        deviceInfo.imei = DeviceUtils.getImei(context);
        // The IMEI hash is set only when an IMEI is present, and the OAID hash only when the OAID
        // has at least six characters; otherwise those fields keep their defaults.
        if (StringUtils2.isNotEmpty(deviceInfo.imei)) {
            deviceInfo.imeiMd5 = Md5Utils2.md5(deviceInfo.imei);
        }
        deviceInfo.ip = NetworkUtils2.getIp();
        deviceInfo.oaid = SdkContext.getInstance().getOaid();
        if (StringUtils2.isNotEmpty(deviceInfo.oaid) && deviceInfo.oaid.length() >= 6) {
            deviceInfo.oaidMd5 = Md5Utils2.md5(deviceInfo.oaid);
        }
        deviceInfo.orientation = DeviceUtils.getOrientation(context);
        deviceInfo.model = DeviceUtils.getModel();
        deviceInfo.language = DeviceUtils.getLanguage();
        deviceInfo.os = DeviceUtils.getOs();
        deviceInfo.osv = DeviceUtils.getOsVersion();
        deviceInfo.carrier = NetworkUtils2.getCarrier(context);
        deviceInfo.geo = DeviceUtils.getGeo(context);
        Sspservice.Device device2 = deviceInfo;
        AppMethodBeat.o(53782);
        return device2;
    }

    /**
     * Checked again under the class lock, so concurrent first log calls start only one thread.
     * Priority 1 is Thread.MIN_PRIORITY.
     */
    private static synchronized void initHandler() {
        AppMethodBeat.i(53711);
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("LOG_REPORT");
            thread.setPriority(1);
            thread.start();
            workHandler = new LogMessageHandler(thread.getLooper());
        }
        AppMethodBeat.o(53711);
    }

    private static void scheduleDelayedFlush() {
        AppMethodBeat.i(53791);
        // Nothing is armed while reporting is disabled, so queued items wait until a later call
        // finds reporting on.
        if (!flushScheduled && enabled && SdkContext.getInstance().isReportEnabled()) {
            flushScheduled = true;
            if (workHandler == null) {
                initHandler();
            }
            // The delay is read now, so a new server interval applies only to flushes armed after
            // it is stored.
            workHandler.sendEmptyMessageDelayed(2, flushIntervalMs);
        }
        AppMethodBeat.o(53791);
    }

    /**
     * Takes at most batchSize items from the head. Example: with 75 pending and batchSize 30, it
     * sends 30 and leaves 45; the result handler re-arms, so the rest go out in two more flushes
     * of 30 and 15.
     */
    private static synchronized void flushPending() {
        AppMethodBeat.i(53742);
        List<MsgItem> items = new ArrayList();
        if (pendingItems.size() > batchSize) {
            items.addAll(pendingItems.subList(0, batchSize));
            pendingItems.subList(0, batchSize).clear();
        } else {
            items.addAll(pendingItems);
            pendingItems.clear();
        }
        // The upload is only enqueued here, so the class lock is not held across the network call.
        uploadBatch(items, true);
        AppMethodBeat.o(53742);
    }
}
