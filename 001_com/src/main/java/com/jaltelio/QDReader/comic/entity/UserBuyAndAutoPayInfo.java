/*
 * Holds a user's auto-pay setting and set of bought section ids for one comic, and answers
 * purchase queries from them. mergeComicAutoPayInfo folds newer data into an instance.
 * getVipComicBuyInfo answers a request for the same comic with a DalsaTorBuyInfo, but only when
 * every requested section is already in the bought set. Otherwise it returns null.
 */
package com.jaltelio.QDReader.comic.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

//用户在某本书的自动购买信息&购买过的章节id
public class UserBuyAndAutoPayInfo {
    public static final int AUTO_PAY_ON = 1;
    public static final int AUTO_PAY_OFF = 2;
    public static final int AUTO_PAY_DEFAULT_STATUS = AUTO_PAY_OFF;

    public HashSet<String> alreadyBuySectionIdSet;
    public String comicId;
    public int autoPayStatus;//默认是未开启自动购买

    public boolean buyAllBook;//是否购买过全本

    public UserBuyAndAutoPayInfo() {
    }

    public UserBuyAndAutoPayInfo(String comicId, int autoPayStatus) {
        this.comicId = comicId;
        this.autoPayStatus = autoPayStatus;
    }

    public UserBuyAndAutoPayInfo(String comicId, int autoPayStatus, HashSet<String> alreadyBuySet) {
        this.comicId = comicId;
        this.autoPayStatus = autoPayStatus;
        this.alreadyBuySectionIdSet = alreadyBuySet;
    }

    public boolean isAutoPayOn() {
        return autoPayStatus == AUTO_PAY_ON;
    }

    /**
     * comicId is always taken from other. autoPayStatus changes only when other holds 1 or 2, so a
     * 0 left by the no-arg constructor does not overwrite a known setting.
     */
    public void mergeComicAutoPayInfo(UserBuyAndAutoPayInfo other) {
        if (other != null) {
            comicId = other.comicId;
            if ((other.autoPayStatus == AUTO_PAY_ON) || (other.autoPayStatus == AUTO_PAY_OFF)) {
                autoPayStatus = other.autoPayStatus;
            }
            if (alreadyBuySectionIdSet == null) {
                // With no set of its own, this instance takes other's set object itself, so later
                // additions through either instance show up in both.
                alreadyBuySectionIdSet = other.alreadyBuySectionIdSet;
            } else if (other.alreadyBuySectionIdSet != null) {
                alreadyBuySectionIdSet.addAll(other.alreadyBuySectionIdSet);
            }
        }
    }

    /**
     * Returns null when the request is null, names another comic, or cannot be fully answered from
     * the bought set.
     */
    public DalsaTorBuyInfo getVipComicBuyInfo(DalsaTorBuyReqInfo buySectionIdsRequestInfo, boolean ignoreRequestSectionId) {
        DalsaTorBuyInfo result = null;
        if ((buySectionIdsRequestInfo != null) && TextUtils.equals(buySectionIdsRequestInfo.comicId, comicId)) {
            result = new DalsaTorBuyInfo();
            result.comicId = comicId;
            result.isAutoBuy = autoPayStatus;
            result.sectionBuyStatusList = new ArrayList<>();
            // With an empty or null section list, every bought section is listed as paid when
            // ignoreRequestSectionId is true. When it is false there is nothing to answer and the
            // result is null.
            if ((buySectionIdsRequestInfo.sectionIdList == null) || (buySectionIdsRequestInfo.sectionIdList.size() == 0)) {
                if (ignoreRequestSectionId) {
                    if (alreadyBuySectionIdSet != null) {
                        for (String sectionId : alreadyBuySectionIdSet) {
                            QDSectionBuyStatus buyStatus = new QDSectionBuyStatus(sectionId, QDSectionBuyStatus.ALREADY_BUY);
                            result.sectionBuyStatusList.add(buyStatus);
                        }
                    }
                } else {
                    result = null;
                }
                return result;
            }
            // Stops at the first requested id not in the bought set, so the list holds only the
            // bought prefix of the request.
            for (String requestSectionId : buySectionIdsRequestInfo.sectionIdList) {
                if ((alreadyBuySectionIdSet != null) && (alreadyBuySectionIdSet.contains(requestSectionId))) {
                    QDSectionBuyStatus buyStatus = new QDSectionBuyStatus(requestSectionId, QDSectionBuyStatus.ALREADY_BUY);
                    result.sectionBuyStatusList.add(buyStatus);
                } else {
                    //结束for循环
                    break;
                }
            }
            //命中数量不对
            if (result.sectionBuyStatusList.size() != buySectionIdsRequestInfo.sectionIdList.size()) {
                result = null;
            }
        }
        return result;
    }

}
