package com.jaltelio.QDReader.audiobook.download;

/**
 * Thrown by a RetryPolicy when a request has used up its retries.
 */
public class RetryError extends Exception {
    public RetryError() {
        super("Maximum retry exceeded");
    }
}
