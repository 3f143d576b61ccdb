package com.tencent.klevin.download.task;

/**
 * Up to MAX_RETRY retries, each waiting one step longer than the one before; bytes that arrive
 * show the connection works again, so they clear the count. The connect timeout grows with the
 * slowest connect seen, up to MAX_TIMEOUT.
 */
class DefaultRetryPolicy implements RetryPolicy {
    private static final int MAX_RETRY = 3;
    private static final long RETRY_STEP = 1000L;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int MAX_TIMEOUT = 60000;

    private int retryCount;
    private long slowestConnect;

    @Override
    public boolean canRetry() {
        return retryCount < MAX_RETRY;
    }

    @Override
    public long getRetryDelay() {
        retryCount++;
        return RETRY_STEP * retryCount;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void recordConnectTime(long connectTime) {
        slowestConnect = Math.max(slowestConnect, connectTime);
    }

    @Override
    public void addDownloadedBytes(long bytes) {
        if (bytes > 0) {
            retryCount = 0;
        }
    }

    @Override
    public int getConnectTimeout() {
        return (int) Math.min(MAX_TIMEOUT, Math.max(CONNECT_TIMEOUT, slowestConnect * 2));
    }

    @Override
    public int getReadTimeout() {
        return READ_TIMEOUT;
    }
}
