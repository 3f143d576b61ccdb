package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for one profile picture frame. Getters return the stored value unchanged, and
 * setters overwrite it without checks. The field names keep their capitalised spelling, so any
 * name-based mapping onto them depends on that exact case.
 */
public class SingleProfilePicFrameItem {
    private String ActivityNameTab;
    private int Balance;
    private String Description;
    private int EndTime;
    private int FrameId;
    private int FrameType;
    private String FrameUrl;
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
    private List<ProfilePicFrameItem.PriceListBean> PriceList;
    private int Using;

    /**
     * AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id. Keep them paired if
     * lines are added.
     */
    public SingleProfilePicFrameItem() {
        AppMethodBeat.i(142367);
        // PriceList starts as an empty list, so a fresh instance can be iterated without a null
        // check.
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

    public List<ProfilePicFrameItem.PriceListBean> getPriceList() {
        return this.PriceList;
    }

    public int getUsing() {
        return this.Using;
    }

    public void setActivityNameTab(String str) {
        this.ActivityNameTab = str;
    }

    public void setBalance(int i) {
        this.Balance = i;
    }

    public void setDescription(String str) {
        this.Description = str;
    }

    public void setEndTime(int i) {
        this.EndTime = i;
    }

    public void setFrameId(int i) {
        this.FrameId = i;
    }

    public void setFrameType(int i) {
        this.FrameType = i;
    }

    public void setFrameUrl(String str) {
        this.FrameUrl = str;
    }

    public void setIsLimitTime(int i) {
        this.IsLimitTime = i;
    }

    public void setIsNew(int i) {
        this.IsNew = i;
    }

    public void setIsOff(int i) {
        this.IsOff = i;
    }

    public void setIsOnSale(int i) {
        this.IsOnSale = i;
    }

    public void setLimitBeginTime(int i) {
        this.LimitBeginTime = i;
    }

    public void setLimitEndTime(int i) {
        this.LimitEndTime = i;
    }

    public void setName(String str) {
        this.Name = str;
    }

    public void setOldPrice(int i) {
        this.OldPrice = i;
    }

    public void setOwned(int i) {
        this.Owned = i;
    }

    public void setPreFrameUrl(String str) {
        this.PreFrameUrl = str;
    }

    public void setPrice(int i) {
        this.Price = i;
    }

    /**
     * Stores the caller's list reference as given, null included. A null here undoes the empty
     * default set by the constructor.
     */
    public void setPriceList(List<ProfilePicFrameItem.PriceListBean> list) {
        this.PriceList = list;
    }

    public void setUsing(int i) {
        this.Using = i;
    }
}
