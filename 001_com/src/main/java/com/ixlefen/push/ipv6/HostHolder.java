package com.ixlefen.push.ipv6;

/**
 * The IPv4 and IPv6 host of one report server, and until when requests to it stay on IPv4
 * after IPv6 failed.
 */
public class HostHolder {

    private String ipv4Host;
    private String ipv6Host;
    private volatile long downGradeEndTime;

    public String getIpv4Host() {
        return ipv4Host;
    }

    public void setIpv4Host(String ipv4Host) {
        this.ipv4Host = ipv4Host;
    }

    public String getIpv6Host() {
        return ipv6Host;
    }

    public void setIpv6Host(String ipv6Host) {
        this.ipv6Host = ipv6Host;
    }

    public long getDownGradeEndTime() {
        return downGradeEndTime;
    }

    public void setDownGradeEndTime(long downGradeEndTime) {
        this.downGradeEndTime = downGradeEndTime;
    }
}
