/*
 * Holds one monthly-subscription price tier. It is filled either from a server JSON object or from
 * a Parcel, and it is written back to a Parcel so it can pass between Android components.
 * writeToParcel and the protected Parcel constructor must stay mirror images, and CREATOR connects
 * that constructor to the Parcelable machinery. Two deprecated helpers classify the tier by its
 * autoDeduct code.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlefen.pay.core.utils.LogUtil;

import org.json.JSONObject;

/**
 * 包月档位
 *
 */
public class PayMonthGearItem implements Parcelable {
    private int gearId;

    private String activityText;
    private String activityText2;
    private double amount;
    private int autoDeduct;
    private String channelIds;
    private long createTime;
    private int days;
    private String description;
    private int discount;
    private int isSelected;
    private int months;
    private String productId;
    private int showNo;
    private long ywAmount;
    private long productType;

    private String fromad;

    /**
     * A null object leaves every field at its Java default, which is 0 for numbers and null for
     * strings.
     */
    public PayMonthGearItem(JSONObject obj) {
        if (obj == null)
            return;

        try {
            // The opt* reads fall back when a key is missing. optInt and optLong give 0, optString
            // gives an empty string, and optDouble gives NaN, so a missing amount becomes NaN
            // rather than 0.
            gearId = obj.optInt("gearId");
            activityText = obj.optString("activityText");
            activityText2 = obj.optString("activityText2");
            amount = obj.optDouble("amount");

            // Unlike the reads around it, this one uses getInt, which throws JSONException when
            // the key is absent or not numeric. The catch then logs the exception. Every field
            // assigned after this point keeps its default, while gearId through amount are already
            // set.
            autoDeduct = obj.getInt("autoDeduct");
            channelIds = obj.optString("channelIds");
            createTime = obj.optLong("createTime");
            days = obj.optInt("days");
            description = obj.optString("description");
            discount = obj.optInt("discount");
            isSelected = obj.optInt("isSelected");
            months = obj.optInt("months");
            productId = obj.optString("productId");
            showNo = obj.optInt("showNo");
            ywAmount = obj.optLong("ywAmount");
            productType = obj.optLong("productType");
            fromad = obj.optString("fromad");
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public int getGearId() {
        return gearId;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getActivityText2() {
        return activityText2;
    }

    public double getAmount() {
        return amount;
    }

    public int getAutoDeduct() {
        return autoDeduct;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDays() {
        return days;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getMonths() {
        return months;
    }

    public String getProductId() {
        return productId;
    }

    public int getShowNo() {
        return showNo;
    }

    public long getYwAmount() {
        return ywAmount;
    }

    public long getProductType() {
        return productType;
    }

    public String getFromad() {
        return fromad;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, String, String, double,
     * int, and so on. Changing, adding or reordering a field on one side only shifts every later
     * read onto the wrong value.
     */
    protected PayMonthGearItem(Parcel in) {
        gearId = in.readInt();
        activityText = in.readString();
        activityText2 = in.readString();
        amount = in.readDouble();

        autoDeduct = in.readInt();
        channelIds = in.readString();
        createTime = in.readLong();
        days = in.readInt();
        description = in.readString();
        discount = in.readInt();
        isSelected = in.readInt();
        months = in.readInt();
        productId = in.readString();
        showNo = in.readInt();
        ywAmount = in.readLong();
        productType = in.readLong();
        fromad = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in writeToParcel writes a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gearId);
        dest.writeString(this.activityText);
        dest.writeString(this.activityText2);
        dest.writeDouble(this.amount);
        dest.writeInt(this.autoDeduct);
        dest.writeString(this.channelIds);
        dest.writeLong(this.createTime);
        dest.writeInt(this.days);
        dest.writeString(this.description);
        dest.writeInt(this.discount);
        dest.writeInt(this.isSelected);
        dest.writeInt(this.months);
        dest.writeString(this.productId);
        dest.writeInt(this.showNo);
        dest.writeLong(this.ywAmount);
        dest.writeLong(this.productType);
        dest.writeString(this.fromad);
    }

    /**
     * Required by Parcelable. createFromParcel rebuilds one item through the protected
     * constructor, and newArray sizes arrays when a list of items is unparcelled.
     */
    public static final Creator<PayMonthGearItem> CREATOR = new Creator<PayMonthGearItem>() {
        @Override
        public PayMonthGearItem createFromParcel(Parcel source) {
            return new PayMonthGearItem(source);
        }

        @Override
        public PayMonthGearItem[] newArray(int size) {
            return new PayMonthGearItem[size];
        }
    };

    /**
     * 按月自动续费：autoDeduct 等于 3
     */
    @Deprecated
    public boolean isContractMonth() {
        // For example, autoDeduct 3 gives true here and false from isTrailAndContractMonth. A
        // value such as 2 gives false from both methods.
        return autoDeduct == 3;
    }

    /**
     * autoDeduct 为 0 或 1 时都认为是不续费
     */
    @Deprecated
    public boolean isTrailAndContractMonth() {
        return autoDeduct == 1 || autoDeduct == 0;
    }
}
