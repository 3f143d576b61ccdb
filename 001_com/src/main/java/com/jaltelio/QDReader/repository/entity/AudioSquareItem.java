/*
 * Describes one section of an audio square list. It holds a name and id, a BeginTime to EndTime
 * window, and a viewType int, with seven VIEW_TYPE_ codes from 1 to 7 defined beside it. It also
 * holds three nested lists (audio books, cover tiles and topic-area tiles) and coupon fields.
 * DataIndex and GroupPosition record where the section sits.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class AudioSquareItem {
    /**
     * These codes run from 1 to 7, while viewType defaults to 0. An item whose view type was never
     * set therefore matches none of them.
     */
    public final static int VIEW_TYPE_THREE = 1;
    public final static int VIEW_TYPE_LIMIT = 2;
    public final static int VIEW_TYPE_FOUR = 3;
    public final static int VIEW_TYPE_BOOK_LIST = 4;
    public final static int VIEW_TYPE_BOOK_TOPIC = 5;
    public final static int VIEW_TYPE_AD = 6;
    public final static int VIEW_TYPE_WELFARE = 7;

    private String ItemName;
    private long ItemId;
    /**
     * BeginTime and EndTime are stored exactly as given, with no check that EndTime follows
     * BeginTime.
     */
    private long BeginTime;
    private long EndTime;
    /**
     * Each of the three lists stays null until its setter runs, and nothing here ties a list to a
     * view type. A caller must null-check whichever list it reads, and the getters return the
     * stored list object itself.
     */
    private ArrayList<AudioBookItem> audioItems;
    private ArrayList<AudioSquareCoverItem> coverItems;
    private ArrayList<AudioSquareTopicAreaItem> topicAreaItems;
    /**
     * This field is public and also reached through getViewType and setViewType. Both routes read
     * and write the same field.
     */
    public int viewType;
    private int DataIndex;
    /**
     * Starts at -1 so that an unassigned position differs from position 0. DataIndex, by contrast,
     * starts at 0, so an unset DataIndex looks the same as the first index.
     */
    public int GroupPosition = -1;

    /**
     * The coupon fields are stored alongside the section data, and nothing in this class links
     * them to viewType or to the lists.
     */
    private int CouponAmount;
    private int HasGift;
    private String CouponName;      //优惠券 title
    private String Description;

    public AudioSquareItem() {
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

    public ArrayList<AudioSquareCoverItem> getCoverItems() {
        return coverItems;
    }

    public void setCoverItems(ArrayList<AudioSquareCoverItem> coverItems) {
        this.coverItems = coverItems;
    }

    public ArrayList<AudioSquareTopicAreaItem> getTopicAreaItems() {
        return topicAreaItems;
    }

    public void setTopicAreaItems(ArrayList<AudioSquareTopicAreaItem> topicAreaItems) {
        this.topicAreaItems = topicAreaItems;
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
}
