package com.jaltelio.QDReader.audiobook.download;

/**
 * How long a download attempt may take, and whether a failed attempt is tried again.
 */
public interface RetryPolicy {

    /**
     * The connect and read timeout of the next attempt, in milliseconds.
     */
    int getTimeout();

    /**
     * Prepares the next attempt, or throws RetryError when no attempt is left.
     */
    void retry() throws RetryError;
}
