/*
 * Holds one day of a check-in week, with its time, date, status and reward list, and moves it
 * through an Android Parcel. writeToParcel writes a long, two ints and the reward list, and the
 * Parcel constructor reads them back in the same order, so both must change together.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class CheckInWeekInfo implements Parcelable {


    /**
     * Stored as a long, but setCheckInTime takes an int, so values set through it stay within the
     * int range.
     */
    private long CheckInTime;
    private int CheckInDate;
    private int CheckInStatus;
    /**
     * Null until set or unparceled. getRewards returns this list itself, not a copy.
     */
    private List<RewardsBean> Rewards;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(CheckInTime);

        dest.writeInt(CheckInDate);
        dest.writeInt(CheckInStatus);
        // writeList stores each element as a generic value, and since RewardsBean is Serializable,
        // each reward goes through Java serialization. A null list is written as a marker that the
        // constructor reads back as an empty list.
        dest.writeList(Rewards);
    }

    public long getCheckInTime() {
        return CheckInTime;
    }


    public int getCheckInDate() {
        return CheckInDate;
    }


    public int getCheckInStatus() {
        return CheckInStatus;
    }


    public List<RewardsBean> getRewards() {
        return Rewards;
    }

    public void setCheckInTime(int checkInTime) {
        CheckInTime = checkInTime;
    }


    public void setCheckInDate(int checkInDate) {
        CheckInDate = checkInDate;
    }


    public void setCheckInStatus(int checkInStatus) {
        CheckInStatus = checkInStatus;
    }


    public void setRewards(List<RewardsBean> rewards) {
        Rewards = rewards;
    }


    public static final Creator<CheckInWeekInfo> CREATOR = new Creator<CheckInWeekInfo>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public CheckInWeekInfo createFromParcel(Parcel in) {
            return new CheckInWeekInfo(in);
        }

        @Override
        public CheckInWeekInfo[] newArray(int size) {
            return new CheckInWeekInfo[size];
        }
    };


    public CheckInWeekInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    protected CheckInWeekInfo(Parcel in) {
        CheckInTime = in.readLong();
        CheckInDate = in.readInt();
        CheckInStatus = in.readInt();
        // A new empty list is created first because readList fills an existing list rather than
        // returning one.
        Rewards=new ArrayList<>();
        // The loader that loaded RewardsBean is used so the serialized rewards can be resolved.
        in.readList(Rewards,RewardsBean.class.getClassLoader());
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
