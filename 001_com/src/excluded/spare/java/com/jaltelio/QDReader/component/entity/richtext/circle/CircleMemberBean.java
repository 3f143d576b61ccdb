/*
 * Holds one circle member: Gson fills user id, name, head icon, rank type and rank name from the
 * JSON keys named in each SerializedName, while circle id and circle type have no key and are
 * filled by callers through their setters. The getters hand back the fields, with name and rank
 * name passed through StringUtil.emptyIfNull.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public class CircleMemberBean {

    /**
     * A member whose JSON lacks this key keeps the primitive default of 0, as does the rank type
     * below.
     */
    @SerializedName("UserId")
    private long mUserId;
    @SerializedName("UserName")
    private String mUserName;
    @SerializedName("UserHeadIcon")
    private String mUserHeadIcon;
    @SerializedName("RankType")
    private int mRankType;
    @SerializedName("RankName")
    private String mRankName;

    /**
     * Marked Exclude instead of SerializedName; callers set it through setCircleId.
     */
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

    /**
     * Takes an int and widens it to the long field, so ids beyond int range cannot be set through
     * this setter.
     */
    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return StringUtil.emptyIfNull(mUserName);
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserHeadIcon() {
        // Unlike the name getters, this returns the raw field, so it is null when no icon was
        // parsed or set.
        return mUserHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.mUserHeadIcon = userHeadIcon;
    }

    public int getRankType() {
        return mRankType;
    }

    public String getRankName() {
        return StringUtil.emptyIfNull(mRankName);
    }

    public long getCircleId() {
        return mCircleId;
    }

    public void setCircleId(long circleId) {
        this.mCircleId = circleId;
    }

    public int getCircleType() {
        return mCircleType;
    }

    public void setCircleType(int circleType) {
        this.mCircleType = circleType;
    }
}
