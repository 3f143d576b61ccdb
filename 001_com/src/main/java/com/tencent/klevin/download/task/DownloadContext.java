/*
 * Adapts the public download configuration into the settings object the task code reads, filling
 * any part the caller left null with a default. The defaults are the thread-pool dispatcher for
 * the executor, DefaultRequestFactory for requests, and DefaultDns over a NetworkMonitor for DNS.
 * Values are fixed at construction, except that a retry policy is created on each call and the
 * state notifier is the process-wide CallbackDispatcher.
 */
package com.tencent.klevin.download.task;

import android.content.Context;

import com.tencent.klevin.c.buffer.BufferPool;
import com.tencent.klevin.c.buffer.BufferProvider;
import com.tencent.klevin.download.config.DownloadConfig;
import com.tencent.klevin.c.dns.DefaultDns;
import com.tencent.klevin.c.dns.DnsResolver;
import com.tencent.klevin.download.util.LogPrinter;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.net.network.DefaultRequestFactory;
import com.tencent.klevin.net.network.DownloadStorage;
import com.tencent.klevin.net.network.HttpRequest;
import com.tencent.klevin.net.network.NetworkInfoProvider;
import com.tencent.klevin.net.network.NetworkMonitor;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadContext implements DownloadConfig {
    private final DownloadStorage resolver;
    private final DownloadExecutor policy;
    private final int retryCount;
    private final Context context;
    private final int threadCount;
    private final DnsResolver monitor;
    private NetworkInfoProvider downloader;
    /**
     * Each context has its own buffer pool, which getBufferProvider hands out.
     */
    private BufferProvider cache = new BufferPool();

    DownloadContext(Context context, com.tencent.klevin.download.DownloadConfig config) {
        AppMethodBeat.i(77377);
        LogPrinter logPrinter = config.logger;
        if (logPrinter != null) {
            // A supplied logger replaces the delegate of the static Logger2, so it affects all
            // logging, not just this context.
            Logger2.setDelegate(logPrinter);
        }

        // getMaxRedirects returns this value taken from maxRedirectedTimes, and getMaxConcurrent
        // returns the one from maxDownloadCountSameTime.
        this.threadCount = config.maxRedirectedTimes;
        this.retryCount = config.maxDownloadCountSameTime;
        DownloadExecutor executor = config.networkConfig;
        if (executor == null) {
            executor = DownloadThreadPool.getDispatcher();
        }

        this.policy = executor;
        DownloadStorage storage = config.storage;
        if (storage == null) {
            storage = new DefaultRequestFactory();
        }

        this.resolver = storage;
        // The network monitor is always created here rather than taken from the config. It must
        // exist before the DNS default below, which is built on it.
        this.downloader = new NetworkMonitor(context);
        DnsResolver dnsResolver = config.connector;
        if (dnsResolver == null) {
            dnsResolver = new DefaultDns(this.downloader);
        }

        this.monitor = dnsResolver;
        this.context = context;
        AppMethodBeat.o(77377);
    }

    @Override
    public HttpRequest createRequest() {
        AppMethodBeat.i(77389);
        HttpRequest httpRequest = this.resolver.createRequest();
        AppMethodBeat.o(77389);
        return httpRequest;
    }

    @Override
    public int getMaxConcurrent() {
        return this.retryCount;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        AppMethodBeat.i(77393);
        // Each call returns a new policy object rather than a shared instance.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
        AppMethodBeat.o(77393);
        return retryPolicy;
    }

    @Override
    public int getMaxRedirects() {
        return this.threadCount;
    }

    @Override
    public DownloadExecutor getExecutor() {
        return this.policy;
    }

    @Override
    public NetworkInfoProvider getNetworkMonitor() {
        return this.downloader;
    }

    @Override
    public TaskStateNotifier getStateNotifier() {
        AppMethodBeat.i(77385);
        // Every context returns the same singleton dispatcher, so listeners registered there
        // receive changes from tasks of all contexts.
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        AppMethodBeat.o(77385);
        return dispatcher;
    }

    @Override
    public BufferProvider getBufferProvider() {
        return this.cache;
    }

    @Override
    public DnsResolver getDnsResolver() {
        return this.monitor;
    }
}
