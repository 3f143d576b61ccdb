package com.jaltelio.QDReader.comicbridge.api;

/**
 * The comic and section an order or pay screen opens for (ComicActionBase.showOrderDialog /
 * openSectionPay): order mode 1 is the batch dialog, buy type 2 there buys from batchSectionId on.
 */
public class ComicOrderParams {
    private final String cid;
    private final String sectionId;
    private final String batchSectionId;
    private final int orderMode;
    private final int buyType;

    public ComicOrderParams(String cid, String sectionId, String batchSectionId, int orderMode, int buyType) {
        this.cid = cid;
        this.sectionId = sectionId;
        this.batchSectionId = batchSectionId;
        this.orderMode = orderMode;
        this.buyType = buyType;
    }

    public String getCid() {
        return cid;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getBatchSectionId() {
        return batchSectionId;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public int getBuyType() {
        return buyType;
    }
}
