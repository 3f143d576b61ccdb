/*
 * Immutable settings for the downloader, created only through DownloadConfigBuilder.build. The
 * builder starts from 10 redirects and 4 concurrent downloads. It leaves the executor, storage,
 * DNS resolver and logger null unless same-package code assigns its package-private fields, as
 * DownloadManager2.init does with the logger.
 */
package com.tencent.klevin.download;

import com.tencent.klevin.c.dns.DnsResolver;
import com.tencent.klevin.download.util.LogPrinter;
import com.tencent.klevin.net.network.DownloadStorage;
import com.tencent.klevin.download.task.DownloadExecutor;

public final class DownloadConfig {

    public final int maxRedirectedTimes;

    public final int maxDownloadCountSameTime;

    public final DownloadExecutor networkConfig;

    public final DownloadStorage storage;

    public final DnsResolver connector;

    public final LogPrinter logger;

    private DownloadConfig(int maxRedirectedTimes,
                           int maxDownloadCountSameTime,
                           DownloadExecutor networkConfig,
                           DownloadStorage storage,
                           DnsResolver connector,
                           LogPrinter logger) {
        // Both limits must be at least 1. A builder with maxDownloadCountSameTime set to 0 makes
        // build throw IllegalArgumentException instead of producing a config.
        if (maxRedirectedTimes<=0){
            throw new IllegalArgumentException("config.maxRedirectedTimes must bigger than zero");
        }

        if (maxDownloadCountSameTime<=0){
            throw new IllegalArgumentException("config.maxDownloadCountSameTime must bigger than zero");
        }

        this.maxRedirectedTimes = maxRedirectedTimes;
        this.maxDownloadCountSameTime = maxDownloadCountSameTime;
        this.networkConfig = networkConfig;
        this.storage = storage;
        this.connector = connector;
        this.logger = logger;
    }

    /**
     * Has no setters, so only classes in this package can change its values before build.
     */
    public static final class DownloadConfigBuilder {

        int maxRedirectedTimes = 10;

        int maxDownloadCountSameTime = 4;

        DownloadExecutor networkConfig;

        DownloadStorage storage;

        DnsResolver connector;

        LogPrinter logger;

        public DownloadConfig build(){
            return new DownloadConfig(maxRedirectedTimes,
                                        maxDownloadCountSameTime,
                                        networkConfig,
                                        storage,
                                        connector,
                                        logger);
        }
    }
}
