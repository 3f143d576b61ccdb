/*
 * Holds a list of rewards together with a risk-check entry, each mapped from its JSON key. Both
 * are plain references with getters and setters, and each stays null when its key is absent.
 */
package com.jaltelio.QDReader.repository.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;

import java.util.List;

public class RewardsListInfo {

    /**
     * Uses the same RewardsBean type as the check-in card, so rewards from both places share the
     * same four fields.
     */
    @SerializedName("Rewards")
    private List<RewardsBean> mRewardsBeans;

    /**
     * Null unless the server asks for a risk check before the rewards are given.
     */
    @SerializedName("RiskConf")
    private VerifyRiskEntry mRiskConf;

    public RewardsListInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<RewardsBean> getRewardsBeans() {
        return mRewardsBeans;
    }

    public void setRewardsBeans(List<RewardsBean> rewardsBeans) {
        mRewardsBeans = rewardsBeans;
    }

    public VerifyRiskEntry getRiskConf() {
        return mRiskConf;
    }

    public void setRiskConf(VerifyRiskEntry riskConf) {
        mRiskConf = riskConf;
    }
}
