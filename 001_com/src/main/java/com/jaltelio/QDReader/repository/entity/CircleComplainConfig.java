/*
 * Gson-mapped settings for the complaint submission page: an admin user id and a list of
 * selectable reasons. Each reason is a ReasonsBean that holds a numeric type and a display name.
 * ReasonsBean implements Parcelable, so it can be written to a Parcel and rebuilt from one. The
 * JSON keys come from the SerializedName annotations, not from the field names.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @class CircleComplainConfig
 * @brief 圈子举报跳入举报提交页的配置
 */

public class CircleComplainConfig {

    /**
     * Read from the JSON key AdminUserId and stays 0 when the key is absent.
     */
    @SerializedName("AdminUserId")
    private long mAdminUserId;
    /**
     * The getter returns this list itself, not a copy, so a caller that changes it changes this
     * config.
     */
    @SerializedName("Reasons")
    private ArrayList<ReasonsBean> mReasons;

    public CircleComplainConfig() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getAdminUserId() {
        return mAdminUserId;
    }

    public ArrayList<ReasonsBean> getReasons() {
        return mReasons;
    }

    /**
     * One complaint reason, filled by Gson from JSON. The Parcel constructor and writeToParcel
     * must agree on the order: the int type first, then the string name.
     */
    public static class ReasonsBean implements Parcelable {
        /**
         * The key is spelled ResonType; changing the annotation value would stop Gson from filling
         * the type.
         */
        @SerializedName("ResonType")
        private int mResonType;
        @SerializedName("ReasonName")
        private String mReasonName;

        /**
         * Reached through CREATOR; it reads the type first and the name second, the same order
         * writeToParcel uses.
         */
        protected ReasonsBean(Parcel in) {
            mResonType = in.readInt();
            mReasonName = in.readString();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public static final Creator<ReasonsBean> CREATOR = new Creator<ReasonsBean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public ReasonsBean createFromParcel(Parcel in) {
                return new ReasonsBean(in);
            }

            @Override
            public ReasonsBean[] newArray(int size) {
                return new ReasonsBean[size];
            }
        };

        public int getResonType() {
            return mResonType;
        }

        public String getReasonName() {
            return mReasonName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep the order int then string to mirror the Parcel constructor; swapping them would
            // misread every rebuilt reason.
            dest.writeInt(mResonType);
            dest.writeString(mReasonName);
        }
    }
}
