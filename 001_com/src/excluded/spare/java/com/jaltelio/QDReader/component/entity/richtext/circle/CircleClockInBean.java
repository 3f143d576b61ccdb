/*
 * Carries the contribution and experience counts of a clock-in result, which Gson reads from the
 * ContributionCount and ExpCount keys into m-prefixed fields that have only getters.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class CircleClockInBean {

    @SerializedName("ContributionCount")
    private int mContributionCount;
    @SerializedName("ExpCount")
    private int mExpCount;

    public CircleClockInBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getContributionCount() {
        return mContributionCount;
    }

    public int getExpCount() {
        return mExpCount;
    }
}
