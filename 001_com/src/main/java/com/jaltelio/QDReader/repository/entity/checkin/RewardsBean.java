/*
 * Holds one reward, with its name, count, type and image, each mapped from a JSON key. It
 * implements Serializable so CheckInWeekInfo can write a list of them into a Parcel.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class RewardsBean implements java.io.Serializable {

    @SerializedName("RewardName")
    private String mRewardName;
    @SerializedName("Count")
    private int mCount;
    /**
     * The type and count are ints and stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("Type")
    private int mType;
    @SerializedName("RewardImage")
    private String mRewardImage;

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

    public String getRewardImage() {
        return mRewardImage;
    }

    public void setRewardImage(String rewardImage) {
        mRewardImage = rewardImage;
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
