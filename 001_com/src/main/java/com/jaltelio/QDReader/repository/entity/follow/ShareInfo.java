package com.jaltelio.QDReader.repository.entity.follow;

import com.google.gson.annotations.SerializedName;

/**
 * The share texts of a followed dynamic ({@link QDFollowDetailBean}), as the server sends them.
 */
public class ShareInfo {

    @SerializedName("ShareTitle")
    private String shareTitle;
    @SerializedName("ShareDesc")
    private String shareDesc;
    @SerializedName("ShareImgUrl")
    private String shareImgUrl;
    @SerializedName("ShareUrl")
    private String shareUrl;
    @SerializedName("WBShareDesc")
    private String wBShareDesc;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWBShareDesc() {
        return wBShareDesc;
    }
}
