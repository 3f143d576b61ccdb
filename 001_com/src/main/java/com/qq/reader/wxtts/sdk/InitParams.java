/*
 * Holds the settings a caller fills in before passing them to TtsService.init. Most setters return
 * this so calls can be chained, but setOnlineRequestParams and setOpenStat return void.
 * WxTtsService reads appId and the debug flag to choose server addresses, and installs the logger.
 * setOpenStat also switches the shared TtsLogReporter immediately, so statistics reporting follows
 * this flag even before init runs.
 */
package com.qq.reader.wxtts.sdk;

import com.qq.reader.wxtts.log.ILogger;

import app.ttslog.TtsLogReporter;

/**
 * 语音播放SDK的初始化配置
 */

public class InitParams {

    private ILogger mLogImp;
    private String cacheDir;
    private boolean debugUrl;
    private String offlineResPath;
    /**
     * ywKey, yWGuid, appId and areaId start as empty strings rather than null, so getters return
     * "" until setOnlineRequestParams is called; hashKey has no default and stays null.
     */
    private String ywKey = "";
    private String yWGuid = "";
    private String appId = "";
    private String areaId = "";
    /**
     * Passed in only through setOnlineRequestParams, together with the other four online request
     * values.
     */
    private String hashKey; // 网文需要的
    private boolean openStat = false; // 是否开启统计上报

    /**
     * 设置缓存的位置
     *
     * @param cacheDir 缓存的外存位置
     */
    public InitParams setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /**
     * 设置在线请求是否使用联调环境. 设置false向正式环境请求
     */
    public InitParams setDebugUrl(boolean isDebug) {
        this.debugUrl = isDebug;
        return this;
    }

    /**
     * sdk内部日志输出
     *
     * @param logger 外部实现日志输出
     */
    public InitParams setLogger(ILogger logger) {
        this.mLogImp = logger;
        return this;
    }

    /**
     * 离线语音合成所用的发音文件路径
     *
     * @param voiceRes 离线语音合成所用的发音文件路径
     */
    public InitParams setOfflineResPath(String voiceRes) {
        this.offlineResPath = voiceRes;
        return this;
    }

    /**
     * 网络请求，必需参数
     *
     * @param ywkey ywkey
     * @param guid  设备guid
     * @param appId appid
     * @param areaId areaId
     * @param hashKey 网文HashKey
     */
    public void setOnlineRequestParams(String ywkey, String guid, String appId, String areaId,
                                       String hashKey) {
        this.ywKey = ywkey;
        this.yWGuid = guid;
        this.appId = appId;
        this.areaId = areaId;
        this.hashKey = hashKey;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isDebugUrl() {
        return debugUrl;
    }

    /**
     * Package-private because only same-package code such as WxTtsService.initKernel needs it; a
     * null result leaves the SDK's current logger in place.
     */
    ILogger getLogger() {
        return mLogImp;
    }

    public String getOfflineResPath() {
        return offlineResPath;
    }

    public String getYwKey() {
        return ywKey;
    }

    public String getYwGuid() {
        return yWGuid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public boolean isOpenStat() {
        return openStat;
    }

    /**
     * @param openStat true：开启统计上报，默认false关闭
     */
    public void setOpenStat(boolean openStat) {
        this.openStat = openStat;
        // The global reporter is switched here, not at init, and WxTtsService.initKernel checks
        // reporter.isEnabled() rather than this field.
        TtsLogReporter.getInstance().setEnabled(this.openStat);
    }
}
