/*
 * Holds one profile-picture frame as a plain mutable bean: its identity, image URLs, prices, sale
 * and time-limit flags, ownership and use state, and a list of price options. Every field is read
 * and written through a getter/setter pair with no checks, so values come back exactly as stored.
 * Only the constructor does any work, and that is seeding the price list.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SingleProfilePicFrameItem {
    private String ActivityNameTab;
    private int Balance;
    private String Description;
    /**
     * EndTime, LimitBeginTime and LimitEndTime are plain ints, and this class applies no unit or
     * conversion to them.
     */
    private int EndTime;
    private int FrameId;
    private int FrameType;
    private String FrameUrl;
    /**
     * IsLimitTime, IsNew, IsOff, IsOnSale, Owned and Using are kept as ints rather than booleans.
     * Nothing here limits them to 0 or 1, so callers must compare the number themselves.
     */
    private int IsLimitTime;
    private int IsNew;
    private int IsOff;
    private int IsOnSale;
    private int LimitBeginTime;
    private int LimitEndTime;
    private String Name;
    private int OldPrice;
    private int Owned;
    private String PreFrameUrl;
    private int Price;
    /**
     * The element type is the PriceListBean nested in ProfilePicFrameItem, so this class and that
     * one share a single price-option shape.
     */
    private List<ProfilePicFrameItem.PriceListBean> PriceList;
    private int Using;

    public SingleProfilePicFrameItem() {
        AppMethodBeat.i(142367);
        // Starts as an empty list so that getPriceList returns non-null for a freshly built item.
        // AppMethodBeat.i and .o around it mark method entry and exit for Matrix tracing and must
        // stay paired.
        this.PriceList = new ArrayList();
        AppMethodBeat.o(142367);
    }

    public String getActivityNameTab() {
        return this.ActivityNameTab;
    }

    public int getBalance() {
        return this.Balance;
    }

    public String getDescription() {
        return this.Description;
    }

    public int getEndTime() {
        return this.EndTime;
    }

    public int getFrameId() {
        return this.FrameId;
    }

    public int getFrameType() {
        return this.FrameType;
    }

    public String getFrameUrl() {
        return this.FrameUrl;
    }

    public int getIsLimitTime() {
        return this.IsLimitTime;
    }

    public int getIsNew() {
        return this.IsNew;
    }

    public int getIsOff() {
        return this.IsOff;
    }

    public int getIsOnSale() {
        return this.IsOnSale;
    }

    public int getLimitBeginTime() {
        return this.LimitBeginTime;
    }

    public int getLimitEndTime() {
        return this.LimitEndTime;
    }

    public String getName() {
        return this.Name;
    }

    public int getOldPrice() {
        return this.OldPrice;
    }

    public int getOwned() {
        return this.Owned;
    }

    public String getPreFrameUrl() {
        return this.PreFrameUrl;
    }

    public int getPrice() {
        return this.Price;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this item.
     */
    public List<ProfilePicFrameItem.PriceListBean> getPriceList() {
        return this.PriceList;
    }

    public int getUsing() {
        return this.Using;
    }

    public void setActivityNameTab(String activityNameTab) {
        this.ActivityNameTab = activityNameTab;
    }

    public void setBalance(int balance) {
        this.Balance = balance;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setEndTime(int endTime) {
        this.EndTime = endTime;
    }

    public void setFrameId(int frameId) {
        this.FrameId = frameId;
    }

    public void setFrameType(int frameType) {
        this.FrameType = frameType;
    }

    public void setFrameUrl(String frameUrl) {
        this.FrameUrl = frameUrl;
    }

    public void setIsLimitTime(int isLimitTime) {
        this.IsLimitTime = isLimitTime;
    }

    public void setIsNew(int isNew) {
        this.IsNew = isNew;
    }

    public void setIsOff(int isOff) {
        this.IsOff = isOff;
    }

    public void setIsOnSale(int isOnSale) {
        this.IsOnSale = isOnSale;
    }

    public void setLimitBeginTime(int limitBeginTime) {
        this.LimitBeginTime = limitBeginTime;
    }

    public void setLimitEndTime(int limitEndTime) {
        this.LimitEndTime = limitEndTime;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOldPrice(int oldPrice) {
        this.OldPrice = oldPrice;
    }

    public void setOwned(int owned) {
        this.Owned = owned;
    }

    public void setPreFrameUrl(String preFrameUrl) {
        this.PreFrameUrl = preFrameUrl;
    }

    public void setPrice(int price) {
        this.Price = price;
    }

    /**
     * Replaces the list reference outright. Passing null makes getPriceList return null
     * afterwards, undoing the constructor's empty default.
     */
    public void setPriceList(List<ProfilePicFrameItem.PriceListBean> priceList) {
        this.PriceList = priceList;
    }

    public void setUsing(int using) {
        this.Using = using;
    }
}
