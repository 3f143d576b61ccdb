/*
 * Carries one entry's title, user name, user id, head icon, tag text and show type, mapped from
 * JSON keys through SerializedName, with plain getters and setters that store values as given
 * without checks.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so Java serialization of an instance involves no other
 * types.
 */
public class AudioHotCVInfoBean implements Serializable {

    @SerializedName("Title")
    private String mTitle;
    @SerializedName("UserName")
    private String mUserName;
    /**
     * Kept as long, so ids beyond the int range survive; a missing key leaves 0.
     */
    @SerializedName("UserId")
    private long mUserId;
    @SerializedName("ShowTag")
    private String mShowTag;
    @SerializedName("ShowType")
    private int mShowType;
    @SerializedName("UserHeadIcon")
    private String mUserHeadIcon;

    public AudioHotCVInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getShowTag() {
        return mShowTag;
    }

    public void setShowTag(String mShowTag) {
        this.mShowTag = mShowTag;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public String getUserHeadIcon() {
        return mUserHeadIcon;
    }

    public void setUserHeadIcon(String mUserHeadIcon) {
        this.mUserHeadIcon = mUserHeadIcon;
    }
}
