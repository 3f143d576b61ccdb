package com.jaltelio.QDReader.comic.entity;

import java.util.ArrayList;

/**
 * What a user has bought of a comic, as greenDAO keeps it in DALSATOR_BUY_INFO: balance, auto-buy,
 * whole-book purchase, the raw purchase JSON and the whole-book price. sectionBuyStatusList holds
 * the per-chapter state and is not stored.
 */
public class DalsaTorBuyInfo {
    private Long _id;
    public String uid;
    public int Balance;
    public String comicId;
    public int isAutoBuy;
    public int buyTheBook;
    public String buyJson;
    public int fullBookPrice;

    public ArrayList<QDSectionBuyStatus> sectionBuyStatusList;

    public DalsaTorBuyInfo() {
    }

    public DalsaTorBuyInfo(Long _id, String uid, int Balance, String comicId, int isAutoBuy, int buyTheBook, String buyJson, int fullBookPrice) {
        this._id = _id;
        this.uid = uid;
        this.Balance = Balance;
        this.comicId = comicId;
        this.isAutoBuy = isAutoBuy;
        this.buyTheBook = buyTheBook;
        this.buyJson = buyJson;
        this.fullBookPrice = fullBookPrice;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int Balance) {
        this.Balance = Balance;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public int getIsAutoBuy() {
        return isAutoBuy;
    }

    public void setIsAutoBuy(int isAutoBuy) {
        this.isAutoBuy = isAutoBuy;
    }

    public int getBuyTheBook() {
        return buyTheBook;
    }

    public void setBuyTheBook(int buyTheBook) {
        this.buyTheBook = buyTheBook;
    }

    public String getBuyJson() {
        return buyJson;
    }

    public void setBuyJson(String buyJson) {
        this.buyJson = buyJson;
    }

    public int getFullBookPrice() {
        return fullBookPrice;
    }

    public void setFullBookPrice(int fullBookPrice) {
        this.fullBookPrice = fullBookPrice;
    }
}
