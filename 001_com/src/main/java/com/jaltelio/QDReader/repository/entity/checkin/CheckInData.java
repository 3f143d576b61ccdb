/*
 * Holds the state of the check-in entry decoded from JSON: streak, lottery, task and reward
 * counts, the reading time, several button texts and types, tip texts, icon flags and three action
 * URLs. Each annotated field takes the value of its quoted key. Setters let callers overwrite most
 * values after decoding. The reward count, reading time, tip fields, icon flags, words-package tip
 * and double-button text have only getters.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class CheckInData {

    /**
     * Counts and flags are ints and stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("NoBrokenTime")
    private int mNoBrokenTime;
    @SerializedName("LotteryCount")
    private int mLotteryCount;
    @SerializedName("MaxCount")
    private int mMaxCount;
    @SerializedName("HasCheckIn")
    private int mHasCheckIn;
    @SerializedName("TaskCount")
    private int mTaskCount;
    /**
     * The JSON key is ShowTab, while the field and its accessors say ShowType, so getShowType and
     * setShowType read and write the ShowTab value.
     */
    @SerializedName("ShowTab")
    private int mShowType;

    /**
     * BtnTypeTxt, BtnTxt and ButtonTxt are three distinct keys. Each is kept in its own field with
     * its own accessors, and setting one leaves the other two unchanged.
     */
    @SerializedName("BtnTypeTxt")
    private String mBtnTypeTxt;

    @SerializedName("BtnTxt")
    private String mBtnTxt;

    /**
     * One of three separate URLs, with the lottery and read-time URLs below. Each is null when its
     * key is missing.
     */
    @SerializedName("ActionUrl")
    private String mActionUrl;

    @SerializedName("LotteryActionUrl")
    private String mLotteryActionUrl;

    @SerializedName("ReadTimeActionUrl")
    private String mReadTimeActionUrl;

    @SerializedName("RewardCount")
    private int mRewardCount;
    /**
     * Read from the CurrentReadingTime key as a long. Its getter's name mentions seconds, but the
     * value is stored exactly as the JSON gives it, with no conversion.
     */
    @SerializedName("CurrentReadingTime")
    private long mCurrentReadingTime;

    @SerializedName("ButtonTxt")
    private String mButtonTxt;


    /**
     * This is separate from mShowType: TabType and ShowTab are different keys with separate
     * values.
     */
    @SerializedName("TabType")
    private int mTabType;

    /**
     * The tip the card shows: its kind, its text, and the text used instead while today's read
     * time is still zero.
     */
    @SerializedName("MsgType")
    private int mMsgType;
    @SerializedName("MsgTypeTxt")
    private String mMsgTypeTxt;
    @SerializedName("MsgReadTimeIsZeroTxt")
    private String mMsgReadTimeIsZeroTxt;

    /**
     * These icon flags are ints with no setter, so only decoding sets them.
     */
    @SerializedName("ShowArrowIcon")
    private int mShowArrowIcon;
    @SerializedName("ShowCoinIcon")
    private int mShowCoinIcon;

    /** 1 when the user's words package applies, with its tip. */
    @SerializedName("IsMatchWordsPackage")
    private int mIsMatchWordsPackage;
    @SerializedName("WordsPackageTip")
    private String mWordsPackageTip;

    /**
     * Getter only, like the tip and icon fields above.
     */
    @SerializedName("DoubleBtnTxt")
    private String mDoubleBtnTxt;

    /** The button's state; 4 opens the action URL instead of checking in. */
    @SerializedName("BtnType")
    private int mBtnType;
    /** The button text after a check-in that drew a lottery, and after a member's auto check-in. */
    @SerializedName("BtnCheckInOverTxt")
    private String mBtnCheckInOverTxt;
    @SerializedName("BtnMemberAutoCheckInTxt")
    private String mBtnMemberAutoCheckInTxt;

    /**
     * Gson can use this no-arg constructor, so any field missing from the JSON keeps its Java
     * default.
     */
    public CheckInData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getMsgType() {
        return mMsgType;
    }

    public String getMsgTypeTxt() {
        return mMsgTypeTxt;
    }

    public String getMsgReadTimeIsZeroTxt() {
        return mMsgReadTimeIsZeroTxt;
    }

    public int getShowArrowIcon() {
        return mShowArrowIcon;
    }

    public int getShowCoinIcon() {
        return mShowCoinIcon;
    }

    public int getIsMatchWordsPackage() {
        return mIsMatchWordsPackage;
    }

    public String getWordsPackageTip() {
        return mWordsPackageTip;
    }

    public String getDoubleBtnTxt() {
        return mDoubleBtnTxt;
    }

    public String getReadTimeActionUrl() {
        return mReadTimeActionUrl;
    }

    public void setReadTimeActionUrl(String readTimeActionUrl) {
        mReadTimeActionUrl = readTimeActionUrl;
    }

    public int getTabType() {
        return mTabType;
    }

    public void setTabType(int tabType) {
        mTabType = tabType;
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

    public void setLotteryCount(int lotteryCount) {
        mLotteryCount = lotteryCount;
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

    public int getRewardCount() {
        return mRewardCount;
    }

    /**
     * Returns the stored value unchanged. No division or multiplication happens here, so the unit
     * is whatever the JSON held.
     */
    public long getCurrentReadingTimeSeconds() {
        return mCurrentReadingTime;
    }

    public String getButtonTxt() {
        return mButtonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        mButtonTxt = buttonTxt;
    }


    /**
     * This is not the same value as getButtonTxt; it reads the BtnTxt key.
     */
    public String getBtnTxt() {
        return mBtnTxt;
    }

    public void setBtnTxt(String btnTxt) {
        mBtnTxt = btnTxt;
    }

    public String getBtnTypeTxt() {
        return mBtnTypeTxt;
    }

    public void setBtnTypeTxt(String btnTypeTxt) {
        mBtnTypeTxt = btnTypeTxt;
    }

    public int getBtnType() {
        return mBtnType;
    }

    public void setBtnType(int btnType) {
        mBtnType = btnType;
    }

    public String getBtnCheckInOverTxt() {
        return mBtnCheckInOverTxt;
    }

    public void setBtnCheckInOverTxt(String btnCheckInOverTxt) {
        mBtnCheckInOverTxt = btnCheckInOverTxt;
    }

    public String getBtnMemberAutoCheckInTxt() {
        return mBtnMemberAutoCheckInTxt;
    }

    public void setBtnMemberAutoCheckInTxt(String btnMemberAutoCheckInTxt) {
        mBtnMemberAutoCheckInTxt = btnMemberAutoCheckInTxt;
    }

}
