/*
 * One reward entry holding a type code, a name and a count, mapped by Gson from the Type,
 * RewardName and Count keys. CheckInCardData and RewardsListInfo hold lists of these entries.
 */
package com.jaltelio.QDReader.component.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class RewardsBean {
    /**
     * A raw int code; no constants for its values are defined here.
     */
    @SerializedName("Type")
    private int mType;
    @SerializedName("RewardName")
    private String mRewardName;
    /**
     * Defaults to 0 when the Count key is absent.
     */
    @SerializedName("Count")
    private int mCount;

    public RewardsBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public void setRewardName(String rewardName) {
        mRewardName = rewardName;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
