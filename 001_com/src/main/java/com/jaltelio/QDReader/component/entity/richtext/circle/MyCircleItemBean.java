/*
 * Extends the repository CircleBasicBean with a fans count, a last post time, a rank name and an
 * int WealOn flag read from JSON, plus a local refresh time that the caller sets itself.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;

public class MyCircleItemBean extends CircleBasicBean {
    @SerializedName(value = "FansCount")
    private int mFansCount;
    @SerializedName(value = "LastPostTime")
    private long mLastPostTime;
    /**
     * Carries the project's Exclude marker instead of a JSON key, and is written only through
     * setLocalRefreshTime.
     */
    @Exclude
    private long mLocalRefreshTime;
    @SerializedName(value = "RankName")
    private String mRankName;
    @SerializedName(value = "WealOn")
    private int mWealOn;

    public MyCircleItemBean() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getFansCount() {
        return this.mFansCount;
    }

    public void setFansCount(int fansCount) {
        this.mFansCount = fansCount;
    }

    public boolean isWealOn() {
        // Only 1 reads as on, while getWealOn below exposes the raw int, so a stored 2 gives false
        // here and 2 there.
        return this.mWealOn == 1;
    }

    public long getLastPostTime() {
        return this.mLastPostTime;
    }

    public String getRankName() {
        return this.mRankName;
    }

    public long getLocalRefreshTime() {
        return this.mLocalRefreshTime;
    }

    public void setLocalRefreshTime(long time) {
        this.mLocalRefreshTime = time;
    }

    public int getWealOn() {
        return this.mWealOn;
    }
}
