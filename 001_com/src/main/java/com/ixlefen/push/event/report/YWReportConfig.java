/*
 * Holds reporting settings that are built through Builder. The Builder constructor rejects an
 * empty server URL and fills in defaults. Each setter overrides one value and returns the builder
 * for chaining, and build() copies every field into a new config. The config fields are
 * package-private so _YWReportAPI can read them when it applies them.
 */
package com.ixlefen.push.event.report;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class YWReportConfig {
    String remoteServerUrl;
    int    flushIntervalTime;//上报间隔
    int    flushBulkSize;//每次上报最大条数（单次上报数量）
    int    flushCacheSize;//最大缓存空间（数据量达到阈值即上报）
    /**
     * Byte limit for stored reports, handed on through getMaxDiskSize.
     */
    long   maxDiskSize;//磁盘空间(单位：字节B)
    public final static class Builder{
        String remoteServerUrl;
        int    flushIntervalTime;
        int    flushBulkSize;
        int    flushCacheSize;
        long   maxDiskSize;
        /**
         * 构造器
         * @param remoteServerUrl 服务器base url
         */
        public Builder(String remoteServerUrl){
            AppMethodBeat.i(113091);
            // TextUtils.isEmpty is true for both null and "", so either value throws
            // IllegalArgumentException before any field is set.
            if(TextUtils.isEmpty(remoteServerUrl)) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException("remoteServerUrl==null");
                AppMethodBeat.o(113091);
                throw illegalArgumentException;
            }
            this.remoteServerUrl = remoteServerUrl;
            //初始化一些基本参数
            flushIntervalTime = 800;//默认上报间隔800
            flushBulkSize = 50;//单次上报50条
            // 1024 * 1024 * 32 = 33,554,432 bytes. This is computed in int, which fits, and then
            // widened to long.
            maxDiskSize = 1024 * 1024 * 32;//32M的最大磁盘容量
            flushCacheSize = 1;
            AppMethodBeat.o(113091);
        }
        public YWReportConfig build() {
            AppMethodBeat.i(113110);
            YWReportConfig config = new YWReportConfig(this);
            AppMethodBeat.o(113110);
            return config;
        }
        /**
         * 单次上报最大数量
         * @param bulkSize 单次上报最大数量
         */
        public Builder flushBulkSize(int bulkSize) {
            // None of the setters validate their input, so zero or negative values are stored as
            // given.
            this.flushBulkSize = bulkSize;
            return this;
        }
        /**
         * 缓存数量
         * 缓存达到多少条数据触发上报
         * @param cacheSize 缓存数量
         */
        public Builder flushCacheSize(int cacheSize) {
            this.flushCacheSize = cacheSize;
            return this;
        }
        /**
         * 上报时间间隔
         * @param flushInterval 上报间隔
         */
        public Builder flushInterval(int flushInterval) {
            this.flushIntervalTime = flushInterval;
            return this;
        }
        /**
         * 最大磁盘存储
         * @param maxDiskSize 磁盘容量 B
         */
        public Builder maxDiskSize(long maxDiskSize) {
            this.maxDiskSize = maxDiskSize;
            return this;
        }
    }
    /**
     * Copies the builder's primitive values and its String, so changing or reusing the builder
     * after build() leaves this config unchanged.
     */
    private YWReportConfig(Builder builder){
        this.remoteServerUrl = builder.remoteServerUrl;
        this.flushIntervalTime = builder.flushIntervalTime;
        this.flushBulkSize = builder.flushBulkSize;
        this.maxDiskSize = builder.maxDiskSize;
        this.flushCacheSize = builder.flushCacheSize;
    }
}
