/*
 * Carries a week of check-in state between Android components as a Parcelable. The state covers
 * today's detail, the list of this week's days, the streak count, the week and video reward status
 * and counts, button texts and action URLs. writeToParcel and the Parcel constructor move all
 * seventeen fields in one fixed order, and CREATOR is the entry Android uses to rebuild an object
 * from a parcel. On a new object the strings and today's detail start non-null and the day list
 * starts empty. Those getters return no null until a setter or a parcel puts one there.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class CheckInWeekData implements Parcelable {


    /**
     * Fields are declared in scattered places among the methods. Their order in the source has no
     * effect, since parceling uses the explicit order in writeToParcel and the Parcel constructor.
     */
    private String LotteryActionUrl = "";
    private String ButtonTxt = "";
    /**
     * Starts as an empty CheckInWeekInfo rather than null. After unparceling it holds whatever
     * readParcelable returns, which is null if null was written.
     */
    private CheckInWeekInfo TodayCheckInDetail = new CheckInWeekInfo();
    /**
     * These ints are 0 until a setter or parcel gives them a value.
     */
    private int WeekRewardStatus;
    private int WeekRewardCount;
    private int WeekVideoRewardCount;
    /** The text of the week's video gift, shown beside its count. */
    private String WeekVideoRewardDesc = "";

    public CheckInWeekData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setCheckInActionUrl(String checkInActionUrl) {
        CheckInActionUrl = checkInActionUrl;
    }

    public String getCheckInActionUrl() {
        return CheckInActionUrl;
    }

    public void setLotteryActionUrl(String lotteryActionUrl) {
        LotteryActionUrl = lotteryActionUrl;
    }

    public String getLotteryActionUrl() {
        return LotteryActionUrl;
    }

    public void setWeekButtonTxtA(String weekButtonTxtA) {
        WeekButtonTxtA = weekButtonTxtA;
    }

    public void setWeekButtonTxtB(String weekButtonTxtB) {
        WeekButtonTxtB = weekButtonTxtB;
    }

    public void setWeekRewardActionUrl(String weekRewardActionUrl) {
        WeekRewardActionUrl = weekRewardActionUrl;
    }

    private String WeekButtonTxtB = "";
    private int WeekNoBrokenTimes;
    private int WeekVideoRewardStatus;
    private String CheckInActionUrl = "";
    private String WeekRewardActionUrl = "";

    private int CheckInStatus;
    /**
     * Starts as an empty ArrayList. If null was written, createTypedArrayList returns null, so an
     * unparceled object can hold null here.
     */
    private List<CheckInWeekInfo> CheckInDetailOfCurrentWeek = new ArrayList<>();

    private String WeekButtonTxtA = "";


    public String getWeekButtonTxtA() {
        return WeekButtonTxtA;
    }

    public String getWeekButtonTxtB() {
        return WeekButtonTxtB;
    }

    public String getWeekRewardActionUrl() {
        return WeekRewardActionUrl;
    }

    public String getVideoButtonTag() {
        return VideoButtonTag;
    }

    public String getVideoButtonTxt() {
        return VideoButtonTxt;
    }

    public String getButtonTxt() {
        return ButtonTxt;
    }

    private String VideoButtonTag = "";


    public void setVideoButtonTag(String videoButtonTag) {
        VideoButtonTag = videoButtonTag;
    }

    public void setVideoButtonTxt(String videoButtonTxt) {
        VideoButtonTxt = videoButtonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        ButtonTxt = buttonTxt;
    }

    private String VideoButtonTxt = "";

    public CheckInWeekInfo getTodayCheckInDetail() {
        return TodayCheckInDetail;
    }

    public void setTodayCheckInDetail(CheckInWeekInfo todayCheckInDetail) {
        TodayCheckInDetail = todayCheckInDetail;
    }

    public int getCheckInStatus() {
        return CheckInStatus;
    }

    /**
     * Returns the list itself, so adding or removing days through it changes this object.
     */
    public List<CheckInWeekInfo> getCheckInDetailOfCurrentWeek() {
        return CheckInDetailOfCurrentWeek;
    }

    public int getWeekNoBrokenTimes() {
        return WeekNoBrokenTimes;
    }

    public int getWeekRewardStatus() {
        return WeekRewardStatus;
    }

    public int getWeekRewardCount() {
        return WeekRewardCount;
    }

    public int getWeekVideoRewardStatus() {
        return WeekVideoRewardStatus;
    }

    public int getWeekVideoRewardCount() {
        return WeekVideoRewardCount;
    }

    public String getWeekVideoRewardDesc() {
        return WeekVideoRewardDesc;
    }


    public void setCheckInStatus(int checkInStatus) {
        CheckInStatus = checkInStatus;
    }

    public void setCheckInDetailOfCurrentWeek(List<CheckInWeekInfo> checkInDetailOfCurrentWeek) {
        CheckInDetailOfCurrentWeek = checkInDetailOfCurrentWeek;
    }


    public void setWeekNoBrokenTimes(int weekNoBrokenTimes) {
        WeekNoBrokenTimes = weekNoBrokenTimes;
    }

    public void setWeekRewardStatus(int weekRewardStatus) {
        WeekRewardStatus = weekRewardStatus;
    }

    public void setWeekRewardCount(int weekRewardCount) {
        WeekRewardCount = weekRewardCount;
    }

    public void setWeekVideoRewardStatus(int weekVideoRewardStatus) {
        WeekVideoRewardStatus = weekVideoRewardStatus;
    }

    public void setWeekVideoRewardCount(int weekVideoRewardCount) {
        WeekVideoRewardCount = weekVideoRewardCount;
    }

    /**
     * Android calls createFromParcel to rebuild an object and newArray to allocate arrays of them.
     * The static field must be named CREATOR to be found.
     */
    public static final Creator<CheckInWeekData> CREATOR = new Creator<CheckInWeekData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public CheckInWeekData createFromParcel(Parcel in) {
            return new CheckInWeekData(in);
        }

        @Override
        public CheckInWeekData[] newArray(int size) {
            return new CheckInWeekData[size];
        }
    };


    /**
     * Reads the values in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later read. For example, if ButtonTxt
     * were written before CheckInActionUrl but read after it, each field would receive the other's
     * text.
     */
    protected CheckInWeekData(Parcel in) {
        CheckInStatus = in.readInt();
        // Rebuilds each day with CheckInWeekInfo.CREATOR, to match writeTypedList in
        // writeToParcel.
        CheckInDetailOfCurrentWeek = in.createTypedArrayList(CheckInWeekInfo.CREATOR);
        // The class loader lets the parcel resolve CheckInWeekInfo when reading the nested object.
        TodayCheckInDetail = in.readParcelable(CheckInWeekInfo.class.getClassLoader());
        WeekButtonTxtA = in.readString();
        WeekButtonTxtB = in.readString();
        WeekNoBrokenTimes = in.readInt();
        VideoButtonTag = in.readString();
        VideoButtonTxt = in.readString();
        WeekRewardStatus = in.readInt();
        WeekRewardCount = in.readInt();
        WeekVideoRewardStatus = in.readInt();
        WeekVideoRewardCount = in.readInt();
        WeekVideoRewardDesc = in.readString();
        WeekRewardActionUrl = in.readString();
        LotteryActionUrl = in.readString();
        CheckInActionUrl = in.readString();
        ButtonTxt = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * This method is the other half of the Parcel constructor above, and the two must list the
     * same fields in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CheckInStatus);
        // writeTypedList writes a count and then each day through its own writeToParcel.
        dest.writeTypedList(CheckInDetailOfCurrentWeek);
        // The flags are passed on so the nested today detail is written under the same flags.
        dest.writeParcelable(TodayCheckInDetail, flags);
        dest.writeString(WeekButtonTxtA);
        dest.writeString(WeekButtonTxtB);
        dest.writeInt(WeekNoBrokenTimes);
        dest.writeString(VideoButtonTag);
        dest.writeString(VideoButtonTxt);
        dest.writeInt(WeekRewardStatus);
        dest.writeInt(WeekRewardCount);
        dest.writeInt(WeekVideoRewardStatus);
        dest.writeInt(WeekVideoRewardCount);
        dest.writeString(WeekVideoRewardDesc);
        dest.writeString(WeekRewardActionUrl);
        dest.writeString(LotteryActionUrl);
        dest.writeString(CheckInActionUrl);
        dest.writeString(ButtonTxt);
    }
}
