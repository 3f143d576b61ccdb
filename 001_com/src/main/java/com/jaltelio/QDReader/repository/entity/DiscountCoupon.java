/*
 * Holds a discount coupon that Gson maps from the server's JSON keys. It can be passed through a
 * Parcel and sorted through Comparable. NONUSE_COUPON is a shared sentinel for choosing no coupon:
 * its id comes from NONUSE_COUPON_ID, its status is 1, and every other field stays at its default.
 * compareTo orders coupons by point ascending, then by expire time with the latest first, then by
 * minimum amount ascending.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscountCoupon implements Parcelable,Comparable<DiscountCoupon> {

    @SerializedName("DiscountId")
    private long mDiscountId;
    @SerializedName("Point")
    private int mPoint;

    @SerializedName("MinAmount")
    private int mMinAmount;// 使用优惠券要达到的最低金额

    @SerializedName("PackageString")
    private String mPackageString;

    @SerializedName("CouponStatus")
    private int mCouponStatus;

    @SerializedName("ExpireTime")
    private long mExpireTime;

    @SerializedName("CannotUseReason")
    private String mCannotUseReason;

    // 未使用优惠券
    public static long NONUSE_COUPON_ID = -1000;
    public static final DiscountCoupon NONUSE_COUPON = new DiscountCoupon();

    static {
        NONUSE_COUPON.mCouponStatus = 1;
        NONUSE_COUPON.mDiscountId = NONUSE_COUPON_ID;
    }

    public DiscountCoupon() {
    }

    public long getDiscountId() {
        return mDiscountId;
    }

    public int getPoint() {
        return mPoint;
    }

    public int getMinAmount() {
        return mMinAmount;
    }

    public String getPackageString() {
        return mPackageString;
    }

    public int getCouponStatus() {
        return mCouponStatus;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public String getCannotUseReason() {
        return mCannotUseReason;
    }


    @Override
    public int compareTo(DiscountCoupon o) {
        // Example: A has point 5 and expire time 200, B has point 5 and expire time 100. The
        // points tie, B's time is smaller, so the result is -1 and A sorts first. Among equal
        // points, later expiry comes first.
        int result = Integer.compare(mPoint, o.mPoint);
        if (result == 0) {
            result = o.mExpireTime < mExpireTime ? -1 : o.mExpireTime == mExpireTime ? 0 : 1 ;
            if (result == 0) {
                result =  Integer.compare(mMinAmount, o.mMinAmount);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mDiscountId);
        dest.writeInt(this.mPoint);
        dest.writeInt(this.mMinAmount);
        dest.writeString(this.mPackageString);
        dest.writeInt(this.mCouponStatus);
        dest.writeLong(this.mExpireTime);
        dest.writeString(this.mCannotUseReason);
    }

    /**
     * Reads must match writeToParcel's order field for field.
     */
    protected DiscountCoupon(Parcel in) {
        this.mDiscountId = in.readLong();
        this.mPoint = in.readInt();
        this.mMinAmount = in.readInt();
        this.mPackageString = in.readString();
        this.mCouponStatus = in.readInt();
        this.mExpireTime = in.readLong();
        this.mCannotUseReason = in.readString();
    }

    public static final Creator<DiscountCoupon> CREATOR = new Creator<DiscountCoupon>() {
        @Override
        public DiscountCoupon createFromParcel(Parcel source) {
            return new DiscountCoupon(source);
        }

        @Override
        public DiscountCoupon[] newArray(int size) {
            return new DiscountCoupon[size];
        }
    };
}
