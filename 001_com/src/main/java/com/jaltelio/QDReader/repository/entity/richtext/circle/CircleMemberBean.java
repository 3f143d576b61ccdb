/*
 * A circle member's profile as Gson reads it, and the base of the admin record. The id, name, rank
 * and tag list come from JSON keys, and the icon comes from either UserHeadIcon or UserIcon. The
 * circle id and type have no SerializedName and carry the @Exclude marker; unlike the profile
 * fields, they are filled through setters. The text getters go through StringUtil2.emptyIfNull,
 * while the ids, rank type and tag list are returned raw.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.json.Exclude;

import java.util.List;

public class CircleMemberBean {
    @SerializedName(value = "UserId")
    private long mUserId;

    @SerializedName(value = "UserName")
    private String mUserName;

    /**
     * Either key fills the icon; if both appear, Gson keeps the value it reads last.
     */
    @SerializedName(value = "UserHeadIcon", alternate = {"UserIcon"})
    private String mUserHeadIcon;

    @SerializedName(value = "RankType")
    private int mRankType; //用户角色

    @SerializedName(value = "RankName")
    private String mRankName;

    @SerializedName(value = "TitleInfoList")
    private List<UserTag> mUserTagList;

    @Exclude
    private long mCircleId;

    @Exclude
    private int mCircleType;

    public CircleMemberBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return StringUtil2.emptyIfNull(mUserName);
    }

    public String getUserHeadIcon() {
        return StringUtil2.emptyIfNull(mUserHeadIcon);
    }

    public int getRankType() {
        // Returned raw, so a missing RankType reads as 0.
        return mRankType;
    }

    public String getRankName() {
        return StringUtil2.emptyIfNull(mRankName);
    }

    public long getCircleId() {
        return mCircleId;
    }

    public void setCircleId(long circleId) {
        mCircleId = circleId;
    }

    public int getCircleType() {
        return mCircleType;
    }

    public void setCircleType(int circleType) {
        mCircleType = circleType;
    }

    public List<UserTag> getUserTagList() {
        return mUserTagList;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        // Swaps the stored reference. getUserTagList returns null when TitleInfoList was absent
        // and no list has been set.
        mUserTagList = userTagList;
    }
}
