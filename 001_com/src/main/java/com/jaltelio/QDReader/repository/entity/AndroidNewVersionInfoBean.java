package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version (ArgusApi2.getNewVersion): its code and name, what is new and
 * where to download it.
 */
public class AndroidNewVersionInfoBean {

    @SerializedName("VersionCode")
    private String versionCode;
    @SerializedName("VersionName")
    private String versionName;
    @SerializedName("Content")
    private String content;
    @SerializedName("DownloadUrl")
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
