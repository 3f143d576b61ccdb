package com.tencent.upgrade.bean;

import java.io.Serializable;

/**
 * An upgrade strategy from the release server: the apk on offer, the dialog texts, how to remind
 * (remindType 2 red dot only, 3 red dot and dialog), how to upgrade (updateStrategy 2 forced,
 * 3 silent download first), how many times the dialog may pop, and the page shown once active.
 * receiveMoment is when this client received it. The default cache is the empty strategy.
 */
public class UpgradeStrategy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tacticsId = "";
    private ApkBasicInfo apkBasicInfo = new ApkBasicInfo();
    private ClientInfo clientInfo = new ClientInfo();
    private int updateStrategy;
    private int remindType;
    private int popTimes;
    private long popInterval;
    private String h5Url = "";
    private long receiveMoment;

    public static UpgradeStrategy getDefaultCache() {
        return new UpgradeStrategy();
    }

    public ApkBasicInfo getApkBasicInfo() {
        return apkBasicInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public int getUpdateStrategy() {
        return updateStrategy;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getPopTimes() {
        return popTimes;
    }

    /** Least time between two pops of the dialog, in milliseconds. */
    public long getPopInterval() {
        return popInterval;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getTacticsId() {
        return tacticsId;
    }

    public long getReceiveMoment() {
        return receiveMoment;
    }

    public void updateReceiveMoment() {
        receiveMoment = System.currentTimeMillis();
    }

    /** True when the offered apk is newer than the given version and build. */
    public boolean isLaterThan(int versionCode, int buildNo) {
        if (apkBasicInfo == null) {
            return false;
        }
        if (apkBasicInfo.getVersionCode() != versionCode) {
            return apkBasicInfo.getVersionCode() > versionCode;
        }
        return apkBasicInfo.getBuildNo() > buildNo;
    }

    /** Equal when everything but the receive moment is equal. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UpgradeStrategy)) {
            return false;
        }
        UpgradeStrategy other = (UpgradeStrategy) o;
        return updateStrategy == other.updateStrategy && remindType == other.remindType
                && popTimes == other.popTimes && popInterval == other.popInterval
                && ClientInfo.eq(tacticsId, other.tacticsId) && ClientInfo.eq(h5Url, other.h5Url)
                && ClientInfo.eq(apkBasicInfo, other.apkBasicInfo) && ClientInfo.eq(clientInfo, other.clientInfo);
    }

    @Override
    public int hashCode() {
        return ((tacticsId == null ? 0 : tacticsId.hashCode()) * 31
                + (apkBasicInfo == null ? 0 : apkBasicInfo.hashCode())) * 31 + updateStrategy;
    }

    @Override
    public String toString() {
        return "UpgradeStrategy{tacticsId='" + tacticsId + "', apkBasicInfo=" + apkBasicInfo + ", clientInfo="
                + clientInfo + ", updateStrategy=" + updateStrategy + ", remindType=" + remindType
                + ", popTimes=" + popTimes + ", popInterval=" + popInterval + ", h5Url='" + h5Url
                + "', receiveMoment=" + receiveMoment + "}";
    }
}
