/*
 * Holds one user's contribution entry in a circle: today's, this week's and total points, plus the
 * user's identity and rank. Gson fills the m-prefixed fields from the annotated keys. The point
 * and id getters return raw values, so missing keys read as 0, while the text getters go through
 * StringUtil2.emptyIfNull.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class CircleContributionBean {
    @SerializedName(value = "TodayPoints")
    private int mTodayPoints;

    @SerializedName(value = "TotalPoints")
    private int mTotalPoints;

    /**
     * The key is ThisWeekPoint in the singular, unlike TodayPoints and TotalPoints; changing it to
     * match would leave this field at 0.
     */
    @SerializedName(value = "ThisWeekPoint")
    private int mWeeklyPoints;

    @SerializedName(value = "UserId")
    private long mUserId;

    @SerializedName(value = "UserName")
    private String mUserName;

    @SerializedName(value = "UserHeadIcon")
    private String mUserHeadIcon;

    @SerializedName(value = "RankType")
    private int mRankType;

    @SerializedName(value = "RankName")
    private String mRankName;

    public CircleContributionBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTodayPoints() {
        // Unlike the circle counts, points are not clamped, so a negative value is passed through
        // as sent.
        return mTodayPoints;
    }

    public int getTotalPoints() {
        return mTotalPoints;
    }

    public int getWeeklyPoints() {
        return mWeeklyPoints;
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
        return mRankType;
    }

    public String getRankName() {
        return StringUtil2.emptyIfNull(mRankName);
    }
}
