/*
 * Carries the flag and texts for a role-like rewarded-video offer, mapped by Gson from the keys
 * IsDouble, Text, ToastTitle, ToastDesc, VideoFinish, VideoSucc and VideoFail. Each field is a
 * plain getter and setter pair with no checks. Absent keys therefore leave null strings and an
 * IsDouble of 0, and callers must handle those values themselves.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class RoleLikeRewardVideoInfo {
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    @SerializedName("IsDouble")
    private int mIsDouble;
    @SerializedName("Text")
    private String mText;
    @SerializedName("ToastTitle")
    private String mToastTitle;
    @SerializedName("ToastDesc")
    private String mToastDesc;
    @SerializedName("VideoFinish")
    private String mVideoFinish;
    @SerializedName("VideoSucc")
    private String mVideoSucc;
    @SerializedName("VideoFail")
    private String mVideoFail;

    public RoleLikeRewardVideoInfo() {
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public int getIsDouble() {
        return mIsDouble;
    }

    public void setIsDouble(int isDouble) {
        mIsDouble = isDouble;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getToastTitle() {
        return mToastTitle;
    }

    public void setToastTitle(String toastTitle) {
        mToastTitle = toastTitle;
    }

    public String getToastDesc() {
        return mToastDesc;
    }

    public void setToastDesc(String toastDesc) {
        mToastDesc = toastDesc;
    }

    public String getVideoFinish() {
        return mVideoFinish;
    }

    public void setVideoFinish(String videoFinish) {
        mVideoFinish = videoFinish;
    }

    public String getVideoSucc() {
        return mVideoSucc;
    }

    public void setVideoSucc(String videoSucc) {
        mVideoSucc = videoSucc;
    }

    public String getVideoFail() {
        return mVideoFail;
    }

    public void setVideoFail(String videoFail) {
        mVideoFail = videoFail;
    }
}
