package com.qq.reader.apm.config;

import androidx.annotation.Nullable;

/**
 * Switches and thresholds for each monitor. Implementations that extend AbsMonitorConfig only
 * supply network, tracing, splash and page benchmark values, because the rest are final there.
 */
public interface IMonitorConfig {

    /**
     * Splits the list strings from networkMonitorUrlBlackListPrefix,
     * networkMonitorUrlWhiteListPrefix and splashActivities, e.g. "a;b" gives two entries.
     */
    String SEPARATOR = ";";

    /**
     * 是否开启网络检测。
     *
     * @return true开启 否则false
     */
    boolean networkMonitorEnable();

    /**
     * URL 黑名单前缀列表，用分号;隔开
     *
     * @return URL 黑名单前缀列表。
     */
    @Nullable
    String networkMonitorUrlBlackListPrefix();

    /**
     * URL 白名单前缀列表，用分号;隔开
     *
     * @return URL 白名单前缀列表。
     */
    @Nullable
    String networkMonitorUrlWhiteListPrefix();


    /**
     * 是否开启启动追踪。
     *
     * @return true开启 否则false
     */
    boolean traceStartUpEnable();

    /**
     * 闪屏页面列表，用分号;隔开
     *
     * @return 闪屏页面列表。
     */
    @Nullable
    String splashActivities();

    /**
     * 是否开启anr追踪。
     *
     * @return true开启 否则false
     */
    boolean traceANREnable();

    /**
     * 是否开启帧率追踪。
     *
     * @return true开启 否则false
     */
    boolean traceFpsEnable();

    /**
     * 获取帧率检测的时间窗口长度。
     *
     * @return 时间窗口长度
     */
    int fpsTimeSlice();

    /**
     * 是否开启慢方法追踪。
     *
     * @return true开启 否则false
     */
    boolean traceEvilMethodEnable();

    /**
     * 慢方法判定阈值。
     *
     * @return 阈值
     */
    int evilMethodThreshold();

    /**
     * 是否启动检测io。
     *
     * @return true开启 否则false
     */
    boolean ioMonitorEnable();

    /**
     * sql 执行时间监控开关
     *
     * @return true开启 否则false
     */
    boolean sqlMonitorEnable();

    /**
     * 检测是否在主线程有文件 IO。
     *
     * @return true开启 否则false
     */
    boolean detectMainThreadFileIO();

    /**
     * 检测主线程文件触发阈值
     *
     * @return 阈值
     */
    int fileMainThreadTriggerThreshold();

    /**
     * 检测小的buffer读取。
     *
     * @return true开启 否则false
     */
    boolean detectSmallBuffer();

    /**
     * 检测小的buffer阈值
     *
     * @return 阈值
     */
    int fileBufferSmallThreshold();

    /**
     * 检测读取了相同的文件
     *
     * @return true开启 否则false
     */
    boolean detectRepeatReadSameFile();

    /**
     * 检测读取了相同的次数阈值
     *
     * @return 次
     */
    int fileRepeatReadTimesThreshold();

    /**
     * 检测Closeable资源是否泄漏
     *
     * @return true开启 否则false
     */
    boolean detectClosableLeak();

    /**
     * 是否开启资源监控
     *
     * @return true开启 否则false
     */
    boolean resourceMonitorEnable();

    /**
     * 是否开启自动dump hprof
     *
     * @return true开启 否则false
     */
    boolean dumpHprof();

    /**
     * 是否开启页面性能统计
     *
     * @return true开启 否则false
     */
    boolean pageBenchmarkEnable();
}
