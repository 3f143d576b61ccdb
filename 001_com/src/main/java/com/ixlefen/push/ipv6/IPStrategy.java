package com.ixlefen.push.ipv6;

/**
 * How reports choose between the IPv4 and IPv6 host: "1" tries IPv6 first and falls back to
 * IPv4 (retried getRetryCount times, getRetryIntervalTime ms apart, then IPv4 only for
 * getDownGradeTime ms); "2" uses IPv4 only; anything else sends to the url as given.
 */
public class IPStrategy {

    private volatile String ipStrategy = "1";
    private int retryCount = 1;
    private long retryIntervalTime = 1000L;
    private long downGradeTime = 10 * 60 * 1000L;

    public String getIpStrategy() {
        return ipStrategy;
    }

    public void setIpStrategy(String ipStrategy) {
        this.ipStrategy = ipStrategy;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryIntervalTime() {
        return retryIntervalTime;
    }

    public long getDownGradeTime() {
        return downGradeTime;
    }
}
