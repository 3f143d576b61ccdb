/*
 * Holds the data for one comic section (chapter). An instance can be built empty, from a JSON
 * object or from a Parcel, and is changed afterwards through setters. Keys missing from the JSON
 * fall back to empty strings and zeros. The Parcel constructor reads its fields in a fixed order.
 * A per-section buy status is created lazily on first request and can be replaced through its
 * setter.
 */
package com.jaltelio.QDReader.comic.entity;

import android.os.Parcel;

import com.android.internal.util.Predicate;

import java.io.Serializable;

import org.json.JSONObject;

public class ComicSectionInfo implements Serializable,Cloneable{


    /**
     * Values meant for payType; the JSON constructor copies PayType as given, so any other number,
     * including 0 for a missing key, is stored unchanged.
     */
    public static final int PAY_TYPE_CHARGE = 1;//收费

    public static final int PAY_TYPE_FREE = 2;//免费




    private String comicId;
    private String sectionId;
    private String sectionName;
    private int sectionSort ;
    private boolean isDownload;
    private int payType;//1.收费，2.免费
    private int pageCount;
    private int AllBuyStatus;
    private int pos;

    private long updateTime;



    public ComicSectionInfo(){
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * optString gives "" and optInt/optLong give 0 for absent keys, so {"SectionId":"7"} yields
     * sectionId "7", an empty comicId and payType 0. isDownload, AllBuyStatus, pos, vipStatus and
     * buyStatus keep their defaults.
     */
    public ComicSectionInfo(JSONObject json){



        comicId = json.optString("CmId");
        sectionId = json.optString("SectionId");
        sectionName = json.optString("SectionName");
        sectionSort = json.optInt("SectionSort");
        pageCount = json.optInt("PageCount");
        payType = json.optInt("PayType");

        updateTime = json.optLong("UpdateTime");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Builds the status once from the sectionId held at that moment; later setSectionId calls do
     * not update the cached object, and setBuyStatus(null) makes the next call build a fresh one.
     */
    public QDSectionBuyStatus getBuyStatus() {
        if (buyStatus == null){
            buyStatus = new QDSectionBuyStatus(sectionId,2 );
        }
        return buyStatus;
    }

    public int getAllBuyStatus() {
        return AllBuyStatus;
    }

    public void setAllBuyStatus(int AllBuyStatus) {
        this.AllBuyStatus = AllBuyStatus;
    }

    public void setBuyStatus(QDSectionBuyStatus buyStatus) {
        this.buyStatus = buyStatus;
    }

    /**
     * Null until getBuyStatus or setBuyStatus assigns it.
     */
    private QDSectionBuyStatus buyStatus;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    /**
     * Set only by setDownload; neither the JSON nor the Parcel constructor fills it, so it starts
     * false.
     */
    public boolean getIsDownlod() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    private int vipStatus;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }



    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Write-only here: nothing in this class reads pos back.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }


    /**
     * Reads three strings, then sectionSort, vipStatus, payType and pageCount as ints, then
     * updateTime as a long. The writer must use exactly this order and these types. isDownload,
     * AllBuyStatus, pos and buyStatus are not restored.
     */
    protected ComicSectionInfo(Parcel in) {
        comicId = in.readString();
        sectionId = in.readString();
        sectionName = in.readString();
        sectionSort = in.readInt();
        vipStatus = in.readInt();
        payType = in.readInt();
        pageCount = in.readInt();
        updateTime = in.readLong();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    /**
     * Delegates to Object, so the text is the class name and hash code, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
