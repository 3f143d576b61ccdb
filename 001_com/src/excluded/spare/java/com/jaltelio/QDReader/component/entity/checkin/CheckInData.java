/*
 * Summary of a user's check-in state, filled by Gson through SerializedName annotations on private
 * int and String fields. Getters and setters read and write these fields with no validation. Flags
 * such as ShowTab and HasCheckIn are 1/0 ints, and counters are 0 when their key is absent.
 */
package com.jaltelio.QDReader.component.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class CheckInData {

    @SerializedName("ActionUrl")
    private String mActionUrl; //签到跳转路径
    @SerializedName("LotteryActionUrl")
    private String mLotteryActionUrl; //抽奖跳转路径
    @SerializedName("LotteryCount")
    private int mLotteryCount; //抽奖次数
    /**
     * The JSON key is ShowTab while the field and its accessors say ShowType. Renaming the field
     * keeps the mapping only as long as this annotation stays.
     */
    @SerializedName("ShowTab")
    private int mShowType; // 1 显示 0 不显示
    @SerializedName("HasCheckIn")
    private int mHasCheckIn; // 1 已签 0 未签
    @SerializedName("NoBrokenTime")
    private int mNoBrokenTime; //连续签到次数
    /**
     * NoBrokenTime and MaxCount are set independently; nothing here keeps NoBrokenTime at or below
     * MaxCount.
     */
    @SerializedName("MaxCount")
    private int mMaxCount; //最大签到次数
    @SerializedName("TaskCount")
    private int mTaskCount; //可完成任务数
    @SerializedName("RewardCount")
    private int mRewardCount; // 未领取历史奖励数

    public CheckInData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getNoBrokenTime() {
        return mNoBrokenTime;
    }

    public void setNoBrokenTime(int noBrokenTime) {
        mNoBrokenTime = noBrokenTime;
    }

    public int getLotteryCount() {
        return mLotteryCount;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is required; without it
     * the setter would assign the parameter to itself and leave the field unchanged.
     */
    public void setLotteryCount(int mLotteryCount) {
        this.mLotteryCount = mLotteryCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getHasCheckIn() {
        return mHasCheckIn;
    }

    public void setHasCheckIn(int hasCheckIn) {
        mHasCheckIn = hasCheckIn;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public void setTaskCount(int taskCount) {
        mTaskCount = taskCount;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }

    public String getLotteryActionUrl() {
        return mLotteryActionUrl;
    }

    public void setLotteryActionUrl(String lotteryActionUrl) {
        mLotteryActionUrl = lotteryActionUrl;
    }

    /**
     * RewardCount has only a getter, so its value comes from deserialization.
     */
    public int getRewardCount() {
        return mRewardCount;
    }

}
