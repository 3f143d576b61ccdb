package com.tencent.klevin.c.dns;

/**
 * Resolves a download host's domain to an IP address (DownloadConfig.connector; DefaultDns).
 */
public interface DnsResolver {
    String getIpAddress(String domain);
}
