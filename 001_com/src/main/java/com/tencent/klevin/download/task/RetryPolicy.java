package com.tencent.klevin.download.task;

/**
 * A worker's retry and timeout rules: whether another attempt may be made, how long to wait
 * before it, and the timeouts of the next request.
 */
public interface RetryPolicy {

    boolean canRetry();

    /** Waiting time before the next attempt; each call counts one retry. */
    long getRetryDelay();

    int getRetryCount();

    void recordConnectTime(long connectTime);

    void addDownloadedBytes(long bytes);

    int getConnectTimeout();

    int getReadTimeout();
}
