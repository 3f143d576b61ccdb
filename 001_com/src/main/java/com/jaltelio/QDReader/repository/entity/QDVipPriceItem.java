/*
 * Holds the price and unlock details for a paid chapter, read from one server JSON object. The
 * JSON constructor reads each key with a default for a missing value. A nested PriceInfo object,
 * when present, replaces the list price, and a nested ChapterCard object is mapped through Gson.
 * Display flags for gifting, invitations and assistance are set afterwards through setters. Their
 * getters combine those flags with global switches from BookManager, or clamp the values.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.Gson;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.BookManager;

import org.json.JSONObject;

public class QDVipPriceItem {
    private String bookName;
    private String summary;
    private int price;
    private int addPrice;
    private int balance;
    private long wordBalance;
    private int freeBalance;
    private int totalPrice;
    private int enableBookUnitLease;
    private int enableBookUnitBuy;
    private long unitId;
    private long priceLease;
    private long priceBuy;
    private String leaseTips;
    private String buyTips;
    private int wholeSale;
    private int MTMActivityType;
    private String MTMTip;
    private int MTMWholeTotalPrice;
    private int MTMPrice;
    private int isAutoBuy;
    private int MTMTip1;
    private long MTMBeginTime;
    private long MTMEndTime;
    private int couponPrice;
    private int couponAmount;

    private String chapterName;

    /**
     * Defaults to shown; getIsShowPresent still needs the global present switch to be on as well.
     */
    private boolean isShowPresent = true;

    private int presentCount = 0;

    /**
     * Defaults to off until setOpenInvitation turns it on.
     */
    private boolean isOpenInvitation = false;

    private String invitationUrl;

    private int isQin;
    private int isMeng;
    private int dqBalance;

    /**
     * Stays false until setAssistanceInfo reads an object whose Enable is 1.
     */
    private boolean isAssistanceEnable = false;
    private String assistanceText;
    private String assistanceIconText;

    /**
     * Only a PriceInfo object sets this; without one it stays 0.
     */
    private int originPrice;
    private int discountType;
    /** 1 for an extra chapter, which is unlocked by an action rather than bought. */
    private int chapterType;
    private int actionType;
    private String actionText;
    private String actionUrl;
    /** 1 when the user may unlock the chapter now; otherwise reason says why not. */
    private int canUnlock;
    private String reason;
    /** The chapter cards the user holds for this book; null when the server sent none. */
    private ChapterCard chapterCard;
    private boolean canUseWordBalance;


    public QDVipPriceItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Missing keys give 0 for ints and an empty string for strings, but MTMActivityType gives -1.
     * Any exception is caught and logged, including the NullPointerException from a null argument
     * at the first read. Fields read before the failure keep their values and the rest keep their
     * defaults.
     */
    public QDVipPriceItem(JSONObject jsonpPriceItem) {
        try {
            MTMPrice = jsonpPriceItem.optInt("MTMPrice");
            totalPrice = jsonpPriceItem.optInt("TotalPrice");
            balance = jsonpPriceItem.optInt("Balance");
            freeBalance = jsonpPriceItem.optInt("FreeBalance");
            bookName = jsonpPriceItem.optString("BookName");
            summary = jsonpPriceItem.optString("Summary");
            wholeSale = jsonpPriceItem.optInt("WholeSale");
            price = jsonpPriceItem.optInt("Price");
            // The -1 default lets callers tell a missing activity type from a sent value of 0.
            MTMActivityType = jsonpPriceItem.optInt("MTMActivityType", -1);
            MTMWholeTotalPrice = jsonpPriceItem.optInt("MTMWholeTotalPrice");
            enableBookUnitBuy = jsonpPriceItem.optInt("EnableBookUnitBuy");
            enableBookUnitLease = jsonpPriceItem.optInt("EnableBookUnitLease");
            MTMTip = jsonpPriceItem.optString("MTMTip");
            buyTips = jsonpPriceItem.optString("BuyTips");
            couponPrice = jsonpPriceItem.optInt("CouponPrice");
            couponAmount = jsonpPriceItem.optInt("CouponAmount");
            chapterType = jsonpPriceItem.optInt("ChapterType");
            actionType = jsonpPriceItem.optInt("ActionType");
            actionText = jsonpPriceItem.optString("ActionText");
            actionUrl = jsonpPriceItem.optString("ActionUrl");
            canUnlock = jsonpPriceItem.optInt("CanUnlock");
            reason = jsonpPriceItem.optString("Reason");
            // Only the value 1 gives true; an absent key or any other number gives false.
            canUseWordBalance = jsonpPriceItem.optInt("CanUseWordBalance") == 1;
            // The nested object is turned back into text so Gson can map it; chapterCard stays
            // null when the key is absent or not an object.
            JSONObject chapterCardJsonObj = jsonpPriceItem.optJSONObject("ChapterCard");
            if (chapterCardJsonObj != null) {
                chapterCard = new Gson().fromJson(chapterCardJsonObj.toString(), ChapterCard.class);
            }
            // This runs after Price was read, so DiscountPrice wins. For example, Price 100 with
            // PriceInfo {OriginPrice 100, DiscountPrice 80} leaves price 80 and originPrice 100. A
            // PriceInfo without DiscountPrice sets price to 0.
            JSONObject priceInfoJsonObj = jsonpPriceItem.optJSONObject("PriceInfo");
            if (priceInfoJsonObj != null) {
                originPrice = priceInfoJsonObj.optInt("OriginPrice");
                price = priceInfoJsonObj.optInt("DiscountPrice");
                discountType = priceInfoJsonObj.optInt("DiscountType");
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getChapterType() {
        return chapterType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getCanUnlock() {
        return canUnlock;
    }

    public String getReason() {
        return reason;
    }

    public ChapterCard getChapterCard() {
        return chapterCard;
    }

    public boolean canUseWordBalance() {
        return canUseWordBalance;
    }

    public String getBookName() {
        return bookName;
    }

    public String getSummary() {
        // Replaces "\r\n" before "\n", so a Windows line break becomes one <br/> rather than a
        // leftover "\r" followed by <br/>. This needs summary to be set, and only the JSON
        // constructor sets it.
        return summary.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    public int getPrice() {
        return price;
    }

    /**
     * Overwrites whatever price the constructor settled on, including a discounted one.
     */
    public void setPrice(int value) {
        price = value;
    }

    public int getAddPrice() {
        return addPrice;
    }

    public int getWholeSale() {
        return wholeSale;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public long getUnitId() {
        return unitId;
    }

    public String getLeaseTips() {
        return leaseTips;
    }

    public String getBuyTips() {
        return buyTips;
    }

    public long getPriceLease() {
        return priceLease;
    }

    public long getPriceBuy() {
        return priceBuy;
    }

    public int getEnableBookUnitLease() {
        return enableBookUnitLease;
    }

    public int getEnableBookUnitBuy() {
        return enableBookUnitBuy;
    }

    public int getBalance() {
        return balance;
    }

    public int getFreeBalance() {
        return freeBalance;
    }

    public long getWordBalance() {
        return wordBalance;
    }

    public int getMTMActivityType() {
        return MTMActivityType;
    }

    public String getMTMTip() {
        return MTMTip;
    }

    public int getMTMWholeTotalPrice() {
        return MTMWholeTotalPrice;
    }

    public int getMTMPrice() {
        return MTMPrice;
    }

    public int getIsAutoBuy() {
        return isAutoBuy;
    }

    public int getMTMTip1() {
        return MTMTip1;
    }

    public long getMTMBeginTime() {
        return MTMBeginTime;
    }

    public long getMTMEndTime() {
        return MTMEndTime;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * 是否展示赠送
     */
    public void setIsShowPresent(boolean isShowPresent) {
        this.isShowPresent = isShowPresent;
    }

    /**
     * 赠送数量
     */
    public void setPresentCount(int presentCount) {
        this.presentCount = presentCount;
    }

    public boolean getIsShowPresent() {
        // Both switches must be on: the per-item flag, which defaults to true, and the BookManager
        // present switch.
        return isShowPresent && BookManager.getInstance().isPresentEnabled();
    }

    public int getPresentCount() {
        // A negative count reads as 0, so -3 becomes 0; other counts pass through unchanged.
        return presentCount < 0 ? 0 : presentCount;
    }

    public boolean getIsOpenInvitation() {
        // Both switches must be on: the per-item invitation flag, which defaults to false, and
        // BookManager's invitation switch.
        return (isOpenInvitation && BookManager.getInstance().isInvitationEnabled()) ? true : false;
    }

    public void setOpenInvitation(boolean enableInviteChapter) {
        this.isOpenInvitation = enableInviteChapter;
    }

    public String getInvitationUrl() {
        // A URL that was never set, or was set to null, reads as "".
        return invitationUrl == null ? "" : invitationUrl;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    @Deprecated
    public int getIsQin() {
        return isQin;
    }

    @Deprecated
    public int getIsMeng() {
        return isMeng;
    }

    @Deprecated
    public int getDqBalance() {
        return dqBalance;
    }

    /**
     * A null argument resets all three fields to disabled and empty, so values from an earlier
     * call do not linger. In a non-null object, only Enable equal to 1 turns assistance on.
     */
    public void setAssistanceInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            isAssistanceEnable = jsonObject.optInt("Enable", 0) == 1;
            assistanceText = jsonObject.optString("BtnText", "");
            assistanceIconText = jsonObject.optString("IconText", "");
        } else {
            isAssistanceEnable = false;
            assistanceText = "";
            assistanceIconText = "";
        }
    }

    public boolean isAssistanceEnable() {
        // An enabled flag alone is not enough. Enable 1 with an empty BtnText still gives false,
        // so no button is offered without a label.
        return isAssistanceEnable && !StringUtil2.isEmpty(assistanceText);
    }

    public String getAssistanceText() {
        return assistanceText;
    }

    public String getAssistanceIconText() {
        return assistanceIconText;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getDiscountType() {
        return discountType;
    }
}
