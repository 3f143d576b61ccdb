package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * One capsule (a short post) on a user's home page. LikeStatus is 1 when the user likes it; the
 * list changes it and the like count when the user taps like.
 */
public class CapsuleListBean {

    @SerializedName("Id")
    private long id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Content")
    private String content;
    @SerializedName("RichContext")
    private String richContext;
    @SerializedName("CreateTime")
    private long createTime;
    @SerializedName("LikeCount")
    private long likeCount;
    @SerializedName("DetailH5Url")
    private String detailH5Url;
    @SerializedName("LikeStatus")
    private int likeStatus;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRichContext() {
        return richContext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDetailH5Url() {
        return detailH5Url;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }
}
