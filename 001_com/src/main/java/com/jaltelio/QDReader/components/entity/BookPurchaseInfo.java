/*
 * Holds price, balance and promotion data for buying one whole book, read from JSON. It also holds
 * two pieces of client state: whether the offer is enabled and how many items are selected. The
 * JSON constructor reads every key with opt defaults inside a try that logs any exception.
 * setEnabled gates the flag on CloudConfig, so enabling only takes effect when isPresentEnabled is
 * true.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

/**
 * 单本购买信息
 */

public class BookPurchaseInfo {

    private int mtmPrice;
    private int totalPrice;
    private int balance;

    private String bookName;
    private String summary;
    private int wholeSale;
    private int price;
    private int mtmActivityType;
    private int mtmWholeTotalPrice;
    private String mtmTip;

    private int enableUnitLease;
    private int enableUnitBuy;
    private String buyTips;

    /**
     * Starts true. Only setEnabled changes it.
     */
    private boolean enabled = true;

    public BookPurchaseInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // selectedCount is also initialised at its declaration. Field initialisers run before the
        // constructor body, so this assigns the same 0 again.
        selectedCount = 0;
    }

    public BookPurchaseInfo(JSONObject jsonObject) {
        selectedCount = 0;
        // A null jsonObject throws NullPointerException on the first optInt. The catch logs it,
        // and every field keeps its default.
        try {
            mtmPrice = jsonObject.optInt("MTMPrice");
            totalPrice = jsonObject.optInt("TotalPrice");
            balance = jsonObject.optInt("Balance");
            bookName = jsonObject.optString("BookName");
            summary = jsonObject.optString("Summary");
            wholeSale = jsonObject.optInt("WholeSale");
            price = jsonObject.optInt("Price");
            // A missing MTMActivityType gives -1 rather than 0, so a missing key differs from a
            // type sent as 0.
            mtmActivityType = jsonObject.optInt("MTMActivityType", -1);
            mtmWholeTotalPrice = jsonObject.optInt("MTMWholeTotalPrice");
            enableUnitBuy = jsonObject.optInt("EnableBookUnitBuy");
            enableUnitLease = jsonObject.optInt("EnableBookUnitLease");
            mtmTip = jsonObject.optString("MTMTip");
            buyTips = jsonObject.optString("BuyTips");
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    public String getSummary() {
        return summary;
    }

    public int getPrice() {
        return price;
    }

    public int getWholeSale() {
        return wholeSale;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getBalance() {
        return balance;
    }

    public int getMtmActivityType() {
        return mtmActivityType;
    }

    public String getMtmTip() {
        return mtmTip;
    }

    public int getMtmWholeTotalPrice() {
        return mtmWholeTotalPrice;
    }

    public int getMtmPrice() {
        return mtmPrice;
    }

    public void setEnabled(boolean enabled) {
        // Both conditions must hold: setEnabled(true) while isPresentEnabled() is false stores
        // false.
        this.enabled = CloudConfig.getInstance().isPresentEnabled() && enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private int selectedCount = 0;

    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    public int getSelectedCount() {
        // A negative count is stored as given but read as 0: after setSelectedCount(-3),
        // getSelectedCount() returns 0.
        return (selectedCount < 0 ? 0 : selectedCount);
    }
}
