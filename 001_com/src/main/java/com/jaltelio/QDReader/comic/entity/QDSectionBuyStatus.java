/*
 * Holds one section's purchase state, filled by Gson from the SectionId, QdPrice and BuyStatus
 * keys. Only status 1 counts as paid, and equality compares section id and status but ignores
 * price.
 */
package com.jaltelio.QDReader.comic.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.Logger;

public class QDSectionBuyStatus {
    public static final int ALREADY_BUY = 1;
    public static final int NOT_BUY = 2;

    @SerializedName("SectionId")
    public String sectionId;

    @SerializedName("QdPrice")
    public int price;

    @SerializedName("BuyStatus")
    public int payStatus;

    public QDSectionBuyStatus(String sectionId, int payStatus){
        this.sectionId = sectionId;
        this.payStatus = payStatus;

        // A status other than 1 or 2 is only logged and is still stored, so isSectionPaid returns
        // false for it.
        if((payStatus != ALREADY_BUY) && (payStatus != NOT_BUY)) {
            Logger.d("DalsaTorBuyInfo", "payStatus error , = " + payStatus);
        }
    }

    public boolean isSectionPaid(){
        return payStatus == ALREADY_BUY;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof QDSectionBuyStatus){
            QDSectionBuyStatus otherCls = (QDSectionBuyStatus)obj;
            // When the other object's sectionId is null the result is false, even if this
            // sectionId is also null.
            if((otherCls.sectionId != null) && otherCls.sectionId.equals(sectionId)){
                if(otherCls.payStatus == payStatus){
                    return true;
                }
            }
        }
        return false;
    }
}
