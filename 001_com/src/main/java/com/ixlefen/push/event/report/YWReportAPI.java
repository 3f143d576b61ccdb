/*
 * Public entry point for event reporting. A guarded init passes the context and config to
 * _YWReportAPI.init and records the result. After that, a lazily created singleton forwards each
 * call to _YWReportAPI.getInstance(). Callers must call init first, or getInstance throws
 * InitException. Each method wraps its work in AppMethodBeat.i/o calls with a matching id, and
 * every early return or throw closes that pair first.
 */
package com.ixlefen.push.event.report;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.event.exceptions.InitException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public final class YWReportAPI {
    /**
     * Created on first getInstance call by double-checked locking; volatile so other threads see a
     * fully built object.
     */
    private volatile static YWReportAPI   instance;
    /**
     * Takes the value returned by _YWReportAPI.init, which is always true, so it stays true for
     * the life of the process once init has run.
     */
    private volatile static boolean   hasInit = false;
    /**
     * 初始化YWReportAPI
     *
     * @param context Application Context
     * @param config 数据上报时候初始化参数
     */
    public static void init(Context context, YWReportConfig config) {
        AppMethodBeat.i(113036);
        // A repeated init returns here without reaching _YWReportAPI.init, so the first context
        // and config are the ones used.
        if(hasInit){//防止多次初始化
            AppMethodBeat.o(113036);
            return;
        }
        hasInit = _YWReportAPI.init(context,config);
        AppMethodBeat.o(113036);
    }
    /**
     * 是否初始化
     */
    public static boolean isInit(){return hasInit;}
    public static YWReportAPI getInstance() {
        AppMethodBeat.i(113049);
        // Throws InitException before any instance exists, so the inner singleton is never built
        // without a context.
        if(!hasInit){
            InitException initException = new InitException("YWReportAPI::Init::invoke init(Application context,YWReportConfig config)first!");
            AppMethodBeat.o(113049);
            throw initException;
        }
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the check inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (YWReportAPI.class) {
                if (instance == null) {
                    instance = new YWReportAPI();
                }
            }
        }
        YWReportAPI result = instance;
        AppMethodBeat.o(113049);
        return result;
    }
    private YWReportAPI() {
    }

    /**
     * 上报类型分为正常上报，立即上报
     */
    /**
     * 正常上报
     */
    public static final int TYPE_REPORT_NORMAL = 0;
    /**
     * 立即上报
     */
    public static final int TYPE_REPORT_NOW = 1;
    /**
     * 上传类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType{}
    /**
     * 上报数据至服务器
     * Param msg为已被处理过的事件的json
     *
     */
    public void report(final JSONObject msg, @ReportType int reportType){
        // Returns once the event is queued on ReportManager, before it is sent; reportType is
        // expected to be TYPE_REPORT_NORMAL (0) or TYPE_REPORT_NOW (1).
        AppMethodBeat.i(113052);
        _YWReportAPI.getInstance().report(msg,reportType);
        AppMethodBeat.o(113052);
    }
    /**
     * 获取上下文
     */
    public Context getContext() {
        AppMethodBeat.i(113054);
        Context result = _YWReportAPI.getInstance().getContext();
        AppMethodBeat.o(113054);
        return result;
    }
    public String getServerUrl() {
        AppMethodBeat.i(113058);
        String result = _YWReportAPI.getInstance().getServerUrl();
        AppMethodBeat.o(113058);
        return result;
    }
    public int getFlushCacheSize() {
        AppMethodBeat.i(113059);
        final int result = _YWReportAPI.getInstance().getFlushCacheSize();
        AppMethodBeat.o(113059);
        return result;
    }
    public int getFlushBulkSize() {
        AppMethodBeat.i(113060);
        final int result = _YWReportAPI.getInstance().getFlushBulkSize();
        AppMethodBeat.o(113060);
        return result;
    }
    public long getFlushIntervalTime() {
        AppMethodBeat.i(113062);
        final long result = _YWReportAPI.getInstance().getFlushIntervalTime();
        AppMethodBeat.o(113062);
        return result;
    }

    /*
     * 网络环境是否满足
     * @return boolean
     */
    boolean isSuitableNetPolicy() {
        // Package-private; true when the current network's bit overlaps the allowed network mask
        // in _YWReportAPI.
        AppMethodBeat.i(113064);
        final boolean result = _YWReportAPI.getInstance().isSuitableNetPolicy();
        AppMethodBeat.o(113064);
        return result;
    }
    /**
     * 获取磁盘最大容量
     * @return long
     */
    public long getMaxDiskSize() {
        AppMethodBeat.i(113067);
        final long result = _YWReportAPI.getInstance().getMaxDiskSize();
        AppMethodBeat.o(113067);
        return result;
    }
    /**
     * 立刻上报数据
     */
    public void flushData() {
        AppMethodBeat.i(113070);
        _YWReportAPI.getInstance().flushData();
        AppMethodBeat.o(113070);
    }
    /**
     * 延时上报数据
     */
    public void flushDataDelay(long delay) {
        // The delay is passed through unchanged to ProcessReports.flushDataDelay.
        AppMethodBeat.i(113071);
        _YWReportAPI.getInstance().flushDataDelay(delay);
        AppMethodBeat.o(113071);
    }
    /**
     * 删除上报数据
     */
    public void deleteReports() {
        AppMethodBeat.i(113073);
        _YWReportAPI.getInstance().deleteReports();
        AppMethodBeat.o(113073);
    }
}
