/*
 * Holds what a check-in returned: the contribution and experience counts awarded, plus an optional
 * risk-check config. The getters return the stored values unchanged, so counts missing from the
 * JSON read as 0. Callers must null-check the config before acting on it.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;

//打卡成功的返回结果
public class CircleClockInBean {
    @SerializedName(value = "ContributionCount")
    private int mContributionCount;
    @SerializedName(value = "ExpCount")
    private int mExpCount;
    /**
     * Null unless the server asks for a risk check before the check-in counts.
     */
    @SerializedName(value = "RiskConf")
    private VerifyRiskEntry mVerifyRiskEntry;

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

    public VerifyRiskEntry getVerifyRiskEntry() {
        return mVerifyRiskEntry;
    }

}
