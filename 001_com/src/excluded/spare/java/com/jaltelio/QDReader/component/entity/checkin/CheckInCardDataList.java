/*
 * Gson wrapper for a card list response: the Count key fills mCount and the CardList key fills a
 * list of CheckInCardData.
 */
package com.jaltelio.QDReader.component.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInCardDataList {
    @SerializedName("Count")
    private int mCount;
    @SerializedName("CardList")
    private List<CheckInCardData> mCardDataList;

    public CheckInCardDataList() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns null when CardList was absent. mCount has no getter, so the count is not exposed.
     */
    public List<CheckInCardData> getCardDataList() {
        return mCardDataList;
    }
}
