/*
 * Backs the public facade. A static init stores the context and config. A lazily built singleton,
 * created only after init, opens the database DAO named after the app package, obtains the
 * ReportManager queue and ProcessReports, and then copies the config into its own fields. report()
 * wraps each event in a Runnable for ReportManager, and that Runnable hands the event to
 * ProcessReports.enqueueReport. Flush and delete calls go straight to ProcessReports. Network
 * eligibility is a bit-mask test of the current network type against mNetPolicy.
 */
package com.ixlefen.push.event.report;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.event.exceptions.InitException;
import com.ixlefen.push.event.report.disk.db.ReportDbDao;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.push.util.YWUtil;

import org.json.JSONObject;

final class _YWReportAPI {
    /**
     * Bit mask of NetworkType flags. The constructor sets it to 3G|4G|WIFI|5G = 2|4|8|16 = 30,
     * which leaves out 2G (1).
     */
    private int mNetPolicy;//当前的上报网络策略
    private final ReportManager mReportManager;
    private final ProcessReports mProcessReports;
    /**
     * Static because init fills it before any instance exists; the constructor reads it to open
     * the database and build ProcessReports.
     */
    private static Context mContext;
    private static YWReportConfig mConfig ;
    private String mRemoteUrl;
    private int    mFlushCacheSize;
    private int    mFlushBulkSize;
    private long   mFlushIntervalTime;
    private long   mMaxDiskSize;
    private volatile static _YWReportAPI instance;
    private volatile static boolean hasInit = false;
    /**
     * 允许的网络状态
     */
    final public class NetworkType{
        /** no network */
        public static final  int TYPE_NONE = 0;
        /** 2G network */
        public static final  int TYPE_2G = 1 << 0;
        /** 3G network */
        public static final  int TYPE_3G  = 1 << 1;
        /** 4G network */
        public static final  int TYPE_4G = 1 << 2;
        /** 5G network */
        public static final  int TYPE_5G = 1 << 4;
        /** wifi network */
        public static final  int TYPE_WIFI = 1 << 3;
        /** All Network */
        public static final  int TYPE_ALL = 255;
    }
    /**
     * 上传数据
     * @param jsonData json内容
     * @param reportType 请求类型
     */
    protected void report(final JSONObject jsonData, final int reportType){
        AppMethodBeat.i(113204);
        // The work runs later on ReportManager's queue. Exceptions are caught inside run, so a
        // failing event is logged instead of propagating out of the task.
        mReportManager.addTask(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(113142);
                try {
                    reportData(reportType, jsonData);
                }catch (Exception e){
                    YWPushLog.printStackTrace(e);
                }
                AppMethodBeat.o(113142);
            }
        });
        AppMethodBeat.o(113204);
    }
    /**
     * 初始化YWReportConfig
     *
     * @param context Application Context
     * @param config YWReportConfig config
     */
    synchronized static boolean init(Context context, YWReportConfig config){
        // Each call overwrites mContext and mConfig and returns true; the facade's hasInit check
        // is what limits this to one call.
        mContext = context;
        mConfig = config;
        hasInit = true;
        return true;
    }
    static _YWReportAPI getInstance() {
        AppMethodBeat.i(113176);
        // Ensures mContext is set before the constructor below dereferences it.
        if(!hasInit){
            InitException initException = new InitException("_YWReportAPICore::Init::invoke init(Application context,YWReportConfig config)first!");
            AppMethodBeat.o(113176);
            throw initException;
        }

        if (instance == null) {
            synchronized (_YWReportAPI.class) {
                if (instance == null) {
                    instance = new _YWReportAPI();
                }
            }
        }
        _YWReportAPI result = instance;
        AppMethodBeat.o(113176);
        return result;
    }
    /**
     * 未初始化之前不允许获取实例
     */
    private _YWReportAPI() {
        AppMethodBeat.i(113183);
        mNetPolicy = NetworkType.TYPE_3G | NetworkType.TYPE_4G | NetworkType.TYPE_WIFI | NetworkType.TYPE_5G;//默认情况上报
        //初始化持久化相关
        String dataBaseName = mContext.getPackageName();
        // Called only to create the DAO singleton, using the package name as the database name,
        // before ProcessReports is obtained.
        ReportDbDao.getInstance(mContext,dataBaseName);//触发初始化
        mReportManager = ReportManager.getInstance();//获取上报请求队列
        mProcessReports = ProcessReports.getInstance(mContext);//上报实例
        //设置配置
        applyConfig();
        AppMethodBeat.o(113183);
    }
    /**
     * 将配置应用到实例中
     */
    private void applyConfig(){
        // Null when init received no config or the config was already applied; the fields then
        // keep their defaults (null URL, zero sizes).
        if(mConfig == null)
            return;
        this.mRemoteUrl = mConfig.remoteServerUrl;
        this.mFlushBulkSize = mConfig.flushBulkSize;
        this.mFlushCacheSize = mConfig.flushCacheSize;
        this.mFlushIntervalTime = mConfig.flushIntervalTime;
        this.mMaxDiskSize = mConfig.maxDiskSize;

        // Releases the static config, so the settings are read only once, when the singleton is
        // built.
        mConfig = null;//销毁
    }

    /**
     * 上报数据
     * @param reportType 请求类型
     * @param rawMessage 原始数据
     */
    private void reportData(int reportType,JSONObject rawMessage) {
        AppMethodBeat.i(113212);
        //代理进行上报
        mProcessReports.enqueueReport(reportType,rawMessage);
        AppMethodBeat.o(113212);

    }
    /**
     * 将网络状态进行转换
     * @param networkType 网络类型名
     * @return 网络类型位标志
     */
    private int toNetworkType(String networkType) {
        // Matches the string from YWUtil.networkType. "NULL" maps to 0. Any unrecognised value,
        // including null (since the equals calls are on literals), falls through to TYPE_ALL.
        AppMethodBeat.i(113252);
        /** no network */
        if ("NULL".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_NONE;
        }
        /** wifi network */
        else if ("WIFI".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_WIFI;
        }
        /** 2G network */
        else if ("2G".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_2G;
        }
        /** 3G network */
        else if ("3G".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_3G;
        }
        /** 4G network */
        else if ("4G".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_4G;
        }
        else if ("5G".equals(networkType)) {
            AppMethodBeat.o(113252);
            return NetworkType.TYPE_5G;
        }
        AppMethodBeat.o(113252);
        return NetworkType.TYPE_ALL;
    }
    protected Context getContext() {
        return mContext;
    }
    protected String getServerUrl() {
        return mRemoteUrl;
    }
    protected int getFlushCacheSize() {
        return mFlushCacheSize;
    }
    protected int getFlushBulkSize() {
        return mFlushBulkSize;
    }
    /**
     * 获取上报间隔
     */
    protected long getFlushIntervalTime() { return mFlushIntervalTime; }
    /**
     * 网络环境是否满足
     * @return boolean
     */
    protected boolean isSuitableNetPolicy() {
        AppMethodBeat.i(113246);
        //判断目前环境下的网络状态
        int networkType = toNetworkType(YWUtil.networkType(mContext));
        //如果处于支持的网络策略，返回true
        boolean result = (networkType & mNetPolicy) != 0;
        AppMethodBeat.o(113246);
        return result;
    }
    /**
     * 获取磁盘最大容量
     * @return long
     */
    protected long getMaxDiskSize(){ return mMaxDiskSize; }
    public void flushData(){
        AppMethodBeat.i(113234);
        // Asks ProcessReports to send all stored data now, rather than waiting for the cache size
        // or interval.
        mProcessReports.flushData();//立刻上报所有数据
        AppMethodBeat.o(113234);
    }
    public void flushDataDelay(long delay){
        AppMethodBeat.i(113240);
        mProcessReports.flushDataDelay(delay);
        AppMethodBeat.o(113240);
    }
    public void deleteReports(){
        AppMethodBeat.i(113243);
        // Deletes all stored report data through ProcessReports.
        mProcessReports.deleteReports();//删除所有上报数据
        AppMethodBeat.o(113243);
    }
}
