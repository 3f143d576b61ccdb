/*
 * Carries the outcome of a payment call as public fields: status, order id, two amounts, channel
 * id and a message. It parcels them so the result can cross Android component boundaries. The
 * REQUEST_* constants name three request kinds, numbered 0 to 2.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 支付的结果
 *
 */
public class PayResultItem implements Parcelable {
    public static final int REQUEST_PAY = 0;
    public static final int REQUEST_PAY_CONFIRM = 1;
    public static final int REQUEST_QUERY_ORDER = 2;
    public int mStatu;
    @Nullable
    public String mOrderId;
    @Nullable
    public long mYWAmount;
    @Nullable
    public int mChannelID;
    @Nullable
    public float mAmount;
    @Nullable
    public String mInfo;

    public PayResultItem() {
    }

    /**
     * Field order here must match writeToParcel: status, order id, float amount, long amount,
     * channel id, info.
     */
    protected PayResultItem(Parcel in) {
        mStatu = in.readInt();
        mOrderId = in.readString();
        mAmount = in.readFloat();
        mYWAmount = in.readLong();
        mChannelID = in.readInt();
        mInfo = in.readString();
    }

    public static final Creator<PayResultItem> CREATOR = new Creator<PayResultItem>() {
        @Override
        public PayResultItem createFromParcel(Parcel in) {
            return new PayResultItem(in);
        }

        @Override
        public PayResultItem[] newArray(int size) {
            return new PayResultItem[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayResultItem {")
            .append(", mStatu:").append(mStatu)
            .append(", mChannelID:").append(mChannelID)
            .append(", mOrderId:").append(mOrderId)
            .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatu);
        dest.writeString(mOrderId);
        dest.writeFloat(mAmount);
        dest.writeLong(mYWAmount);
        dest.writeInt(mChannelID);
        dest.writeString(mInfo);
    }
}
