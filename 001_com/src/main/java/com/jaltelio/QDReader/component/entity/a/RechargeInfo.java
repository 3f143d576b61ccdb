/*
 * Mutable holder for one recharge offer. It carries display text (title, subtitle, remark, tag,
 * unit and price text) and the promotion item and gears lists. It also holds sort order, position,
 * a start and end time, a limit, icon and detail URLs, VIP and availability flags, a count and a
 * discount. Every field is private and is written only through its setter and read through its
 * getter. Nothing is computed or validated, so setters may be called in any order. Unset values
 * stay null, zero or false.
 */
package com.jaltelio.QDReader.component.entity.a;

import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;

import java.util.List;

public class RechargeInfo {
    private String title;
    private String subtitle;
    private String remark;
    /**
     * Both lists are stored by reference, not copied. A later change to the caller's list shows
     * here, and the getters return that same list object.
     */
    private List<PromotionItem> promotionItems;
    private List<GearsPromotionInfo> gears;
    private int sortOrder;
    /**
     * startTime and endTime are stored separately, with no check between them. Keeping a sensible
     * window, and using a consistent time unit for both values, is up to the caller.
     */
    private long startTime;
    private long endTime;
    private int position;
    private int limit;
    private String iconUrl;
    private String detailUrl;
    private String tag;
    private boolean vipOnly;
    private boolean available;
    private int count;
    private String unit;
    private String priceText;
    /**
     * Defaults to 0.0, unlike PayOrder whose discount starts at -1. So a zero here does not by
     * itself show that no discount was ever set.
     */
    private double discount;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setGears(List<GearsPromotionInfo> gears) {
        this.gears = gears;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPromotionItems(List<PromotionItem> promotionItems) {
        this.promotionItems = promotionItems;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipOnly(boolean vipOnly) {
        this.vipOnly = vipOnly;
    }

    public void setReserved(int reserved) {}

    public int getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }

    public String getPriceText() {
        return priceText;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTag() {
        return tag;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public List<PromotionItem> getPromotionItems() {
        return promotionItems;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<GearsPromotionInfo> getGears() {
        return gears;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    public int getLimit() {
        return limit;
    }

    public boolean getVipOnly() {
        return vipOnly;
    }

    public boolean getAvailable() {
        return available;
    }
}
