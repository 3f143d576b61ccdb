package com.tencent.upgrade.bean;

import java.io.Serializable;

/**
 * The offered apk: version, build, size in bytes, md5 and download address.
 */
public class ApkBasicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int versionCode;
    private int buildNo;
    private String versionName = "";
    private long apkSize;
    private String apkMd5 = "";
    private String downloadUrl = "";

    public int getVersionCode() {
        return versionCode;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApkBasicInfo)) {
            return false;
        }
        ApkBasicInfo other = (ApkBasicInfo) o;
        return versionCode == other.versionCode && buildNo == other.buildNo && apkSize == other.apkSize
                && ClientInfo.eq(versionName, other.versionName) && ClientInfo.eq(apkMd5, other.apkMd5)
                && ClientInfo.eq(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return (versionCode * 31 + buildNo) * 31 + (apkMd5 == null ? 0 : apkMd5.hashCode());
    }

    @Override
    public String toString() {
        return "ApkBasicInfo{versionCode=" + versionCode + ", buildNo=" + buildNo + ", versionName='" + versionName
                + "', apkSize=" + apkSize + ", apkMd5='" + apkMd5 + "', downloadUrl='" + downloadUrl + "'}";
    }
}
