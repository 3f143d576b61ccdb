/*
 * Wraps a decoded list of check-in cards together with a count. Only the list is exposed, and
 * getCardDataList returns null when the JSON has no CardList key.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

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

    public List<CheckInCardData> getCardDataList() {
        return mCardDataList;
    }
}
