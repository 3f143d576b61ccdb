/*
 * Plain holder for one entry of the audio store list, tagged by a viewType taken from the
 * VIEW_TYPE constants. It carries a time window, a name and id, a list of audio books, a list of
 * ad configurations and coupon fields. Nothing here parses data or checks consistency: callers set
 * each field and read it back. The public fields viewType and ConfigList may also be written
 * directly, bypassing the setters.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class AudioStoreDynamicItem {
    /**
     * The view types fall into three numbered bands: 0 to 2, 11 to 12 and 21 to 23. setViewType
     * accepts any int, so nothing here limits viewType to these values.
     */
    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_WELFARE = 1;
    public static final int VIEW_TYPE_DYNAMIC_BUTTON = 2;
    public static final int VIEW_TYPE_GROUP = 11;
    public static final int VIEW_TYPE_BOOK_LIST = 12;
    public static final int VIEW_TYPE_LIMIT = 21;
    public static final int VIEW_TYPE_BOOK_TOPIC = 22;
    public static final int VIEW_TYPE_RANK = 23;

    private long BeginTime;
    private long EndTime;
    private String ItemName;
    private long ItemId;

    /**
     * Starts at -1 and changes only when a caller assigns it; nothing in this class sets it.
     */
    public int GroupPosition = -1;
    private ArrayList<AudioBookItem> audioItems;
    private String ActionUrl;

    public int viewType;
    private int DataIndex;

    public AudioStoreDynamicItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getDataIndex() {
        return DataIndex;
    }

    public void setDataIndex(int dataIndex) {
        DataIndex = dataIndex;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public long getItemId() {
        return ItemId;
    }

    public void setItemId(long itemId) {
        ItemId = itemId;
    }

    public long getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(long beginTime) {
        BeginTime = beginTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public ArrayList<AudioBookItem> getAudioItems() {
        return audioItems;
    }

    public void setAudioItems(ArrayList<AudioBookItem> audioItems) {
        this.audioItems = audioItems;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    /**
     * Returns the same list object stored by setConfigList or written to the public ConfigList
     * field, without copying, so changes made through either path are shared.
     */
    public ArrayList<BookStoreAdItem> getConfigList() {
        return ConfigList;
    }

    public void setConfigList(ArrayList<BookStoreAdItem> configList) {
        ConfigList = configList;
    }

    public int getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        CouponAmount = couponAmount;
    }

    public int getHasGift() {
        return HasGift;
    }

    public void setHasGift(int hasGift) {
        HasGift = hasGift;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    private int CouponAmount;
    private int HasGift;
    private String CouponName;
    private String Description;
    private String StatId;

    public String getStatId() {
        return StatId;
    }

    public void setStatId(String stateId) {
        StatId = stateId;
    }

    public ArrayList<BookStoreAdItem> ConfigList;
}
