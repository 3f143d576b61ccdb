package com.jaltelio.QDReader.audiobook.download;

/**
 * Default retry policy for requests.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    /** The current timeout in milliseconds. */
    private int currentTimeout;

    /** The current retry count. */
    private int retryCount;

    /** The maximum number of retries. */
    private final int maxRetries;

    /** The backoff multiplier for the policy. */
    private final float backoffMultiplier;


    /**
     * Defaults: 5000 ms timeout, one retry, and a multiplier of 1.0, so the retry doubles the
     * timeout.
     */
    public DefaultRetryPolicy() {
        this(5000,
                1,
                1.0f);
    }


    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries,
                              float backoffMultiplier) {
        currentTimeout = initialTimeoutMs;
        maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getTimeout() {
        return currentTimeout;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     */
    @Override
    public void retry() throws RetryError {
        retryCount++;
        // The timeout grows by currentTimeout * backoffMultiplier, for example 5000 to 10000 at
        // 1.0. The compound assignment truncates back to int.
        currentTimeout += currentTimeout * backoffMultiplier;
        if (!canRetry()) {
            throw new RetryError();
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean canRetry() {
        // <= allows exactly maxRetries retries. With one, the first retry() passes and the second
        // throws RetryError.
        return retryCount <= maxRetries;
    }
}
