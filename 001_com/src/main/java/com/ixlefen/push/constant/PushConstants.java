/*
 * Holds fixed push endpoint strings: a plain-HTTP debug host, an HTTPS release host, and one batch
 * report path.
 */
package com.ixlefen.push.constant;

public class PushConstants {
    /**
     * debug host
     */
    public static final String DEBUG_HOST = "http://push-debug.example";
    /**
     * release host
     */
    public static final String RELEASE_HOST = "https://push.example";
    /**
     * path
     */
    public static final String URL_PATH = "/push/reportBatchV2";
}
