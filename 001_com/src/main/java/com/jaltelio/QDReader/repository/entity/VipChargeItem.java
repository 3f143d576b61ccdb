/*
 * Holds one purchasable charge option with its display texts, prices, product and channel codes,
 * and lets it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor form a matched pair: fifteen fields go out and come back in the same sequence, and
 * the platform reaches that constructor through CREATOR. Plain getters and setters fill and read
 * the remaining state, including the selection flag, which is never written to a parcel.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class VipChargeItem implements Parcelable {
    private String Title;
    private String SubTitle;
    private String Tips;
    private double Amount;
    private double OriginalAmount;
    private int IsRec;
    private String ActivityText;
    private String ProductId;
    /**
     * days has a getter and setter but is not part of the parcel, so an item rebuilt from a Parcel
     * always reports 0 here.
     */
    private int days;
    private long ProductType;
    private int autoDeduct;
    private String mChannelIds;
    private int mChannelType;
    private long mYWAmount;
    private int mGearId;
    private int mChargeType;
    /**
     * Also left out of the parcel, so this reads false after a parcel round trip.
     */
    private boolean isContractMonth;

    /**
     * Package-private selection state, changed through setSelected. It is not parceled, so an item
     * recreated from a Parcel starts unselected.
     */
    boolean isSelected;


    public VipChargeItem() {
    }

    public String getActivityText() {
        return ActivityText;
    }

    public double getAmount() {
        return Amount;
    }

    public int getAutoDeduct() {
        return autoDeduct;
    }

    public String getChannelIds() {
        return mChannelIds;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public int getChargeType() {
        return mChargeType;
    }

    public int getDays() {
        return days;
    }

    public int getGearId() {
        return mGearId;
    }

    public int getIsRec() {
        return IsRec;
    }

    public double getOriginalAmount() {
        return OriginalAmount;
    }

    public String getProductId() {
        return ProductId;
    }

    public long getProductType() {
        return ProductType;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTips() {
        return Tips;
    }

    public String getTitle() {
        return Title;
    }

    public long getYWAmount() {
        return mYWAmount;
    }

    public boolean isContractMonth() {
        return isContractMonth;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActivityText(String activityText) {
        ActivityText = activityText;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setAutoDeduct(int autoDeduct) {
        this.autoDeduct = autoDeduct;
    }

    public void setChannelIds(String channelIds) {
        mChannelIds = channelIds;
    }

    public void setChannelType(int channelType) {
        mChannelType = channelType;
    }

    public void setChargeType(int chargeType) {
        mChargeType = chargeType;
    }

    public void setContractMonth(boolean contractMonth) {
        isContractMonth = contractMonth;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setGearId(int gearId) {
        mGearId = gearId;
    }

    public void setIsRec(int isRec) {
        IsRec = isRec;
    }

    public void setOriginalAmount(int originalAmount) {
        OriginalAmount = originalAmount;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProductType(long productType) {
        ProductType = productType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setYWAmount(long YWAmount) {
        mYWAmount = YWAmount;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that the flattened form holds no file descriptors or other
        // special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matrix tracing markers: the i call at the start of a method is matched by an o call with
        // the same number before the method returns.
        AppMethodBeat.i(133756);
        // The write order is the wire format. The Parcel constructor reads these fifteen values in
        // exactly this sequence, so any write that is added, removed or moved must be mirrored
        // there, or every later read picks up the wrong value.
        dest.writeString(this.Title);
        dest.writeString(this.SubTitle);
        dest.writeString(this.Tips);
        dest.writeDouble(this.Amount);
        dest.writeDouble(this.OriginalAmount);
        dest.writeInt(this.IsRec);
        dest.writeString(this.ActivityText);
        dest.writeString(this.ProductId);
        dest.writeLong(this.ProductType);
        dest.writeInt(this.autoDeduct);
        dest.writeString(this.mChannelIds);
        dest.writeInt(this.mChannelType);
        dest.writeLong(this.mYWAmount);
        dest.writeInt(this.mGearId);
        dest.writeInt(this.mChargeType);
        AppMethodBeat.o(133756);
    }

    /**
     * Rebuilds an item from a parcel produced by writeToParcel. A string that was null when
     * written comes back null, and fields not in the parcel keep their Java defaults.
     */
    protected VipChargeItem(Parcel in) {
        AppMethodBeat.i(133757);
        this.Title = in.readString();
        this.SubTitle = in.readString();
        this.Tips = in.readString();
        this.Amount = in.readDouble();
        this.OriginalAmount = in.readDouble();
        this.IsRec = in.readInt();
        this.ActivityText = in.readString();
        this.ProductId = in.readString();
        this.ProductType = in.readLong();
        this.autoDeduct = in.readInt();
        this.mChannelIds = in.readString();
        this.mChannelType = in.readInt();
        this.mYWAmount = in.readLong();
        this.mGearId = in.readInt();
        this.mChargeType = in.readInt();
        AppMethodBeat.o(133757);
    }

    /**
     * Android looks up a public static field with exactly this name to unparcel VipChargeItem, so
     * its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<VipChargeItem> CREATOR;

    static {
        AppMethodBeat.i(133758);
        CREATOR = new Parcelable.Creator<VipChargeItem>() {
            @Override
            public VipChargeItem createFromParcel(Parcel source) {
                AppMethodBeat.i(142258);
                VipChargeItem item = new VipChargeItem(source);
                AppMethodBeat.o(142258);
                return item;
            }

            @Override
            public VipChargeItem[] newArray(int size) {
                // Returns an array of the requested length filled with nulls, which the caller
                // then fills.
                return new VipChargeItem[size];
            }
        };
        AppMethodBeat.o(133758);
    }
}
