/*
 * Describes one book category: ids, names, image, total count, page id and a position mark. It can
 * be filled either by Gson through the SerializedName keys or by the JSONObject constructor, which
 * reads the same keys. The red dot, its configuration id and its expiry time are transient, so
 * Gson neither reads nor writes them. They are attached later through setters and are absent
 * whenever the object is rebuilt from JSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BookCategoryItem {
    /**
     * Each SerializedName key must stay equal to the string the JSONObject constructor reads, or
     * the two ways of building this object would fill different fields.
     */
    @SerializedName("CategoryId")
    private long categoryId;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("TotalCount")
    private long totalCount;
    @SerializedName("PageId")
    private long pageId;
    @SerializedName("SubCategoryId")
    private long subCategoryId;
    @SerializedName("SubCategoryName")
    private String subCategoryName;

    /** Where the category sits on the page; red dots are matched to it. */
    @SerializedName("PositionMark")
    private String positionMark;

    private transient RedDot redDot;
    private transient long configId;
    private transient long expiredTime;

    public BookCategoryItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * jsonObject must not be null. Missing keys give 0 for the ids and counts and an empty string
     * for the text fields, and the transient fields stay at 0 or null.
     */
    public BookCategoryItem(JSONObject jsonObject) {
        categoryId = jsonObject.optLong("CategoryId");
        categoryName = jsonObject.optString("CategoryName");
        imageUrl = jsonObject.optString("ImageUrl");
        totalCount = jsonObject.optLong("TotalCount");
        pageId = jsonObject.optLong("PageId");
        subCategoryId = jsonObject.optLong("SubCategoryId");
        subCategoryName = jsonObject.optString("SubCategoryName");
        positionMark = jsonObject.optString("PositionMark");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Alias of getImageUrl; getPicUrl and setPicUrl read and write the same imageUrl field.
     */
    public String getPicUrl() {
        return imageUrl;
    }

    public void setPicUrl(String picUrl) {
        this.imageUrl = picUrl;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    /**
     * subCategoryName has no setter; it is set only when the object is built by Gson or by the
     * JSON constructor.
     */
    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getPositionMark() {
        return positionMark;
    }

    /**
     * The red dot shown on the category, with the configuration and expiry time it came with.
     */
    public RedDot getRedDot() {
        return redDot;
    }

    public void setRedDot(RedDot redDot) {
        this.redDot = redDot;
    }

    public long getConfigId() {
        return configId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
