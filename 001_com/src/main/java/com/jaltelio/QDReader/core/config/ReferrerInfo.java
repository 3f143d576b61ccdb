/*
 * Mutable holder for the referrer string that HuaweiReferrerFetcher reads from the provider.
 */
package com.jaltelio.QDReader.core.config;

public class ReferrerInfo {
    public String referrer;
}
