package com.tencent.klevin.download.config;

import com.tencent.klevin.c.buffer.BufferProvider;
import com.tencent.klevin.c.dns.DnsResolver;
import com.tencent.klevin.download.task.DownloadExecutor;
import com.tencent.klevin.download.task.RetryPolicy;
import com.tencent.klevin.download.task.TaskStateNotifier;
import com.tencent.klevin.net.network.HttpRequest;
import com.tencent.klevin.net.network.NetworkInfoProvider;

/**
 * What the downloader's scheduler and workers read of their setup: limits, the request factory,
 * the executor, the network monitor, the status notifier, buffers and DNS.
 */
public interface DownloadConfig {

    HttpRequest createRequest();

    /** How many normal-priority downloads run at once. */
    int getMaxConcurrent();

    /** A new retry policy for one worker. */
    RetryPolicy getRetryPolicy();

    /** How many redirects a worker follows. */
    int getMaxRedirects();

    DownloadExecutor getExecutor();

    NetworkInfoProvider getNetworkMonitor();

    TaskStateNotifier getStateNotifier();

    BufferProvider getBufferProvider();

    DnsResolver getDnsResolver();
}
