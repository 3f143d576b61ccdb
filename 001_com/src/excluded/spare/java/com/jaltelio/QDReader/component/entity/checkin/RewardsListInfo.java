/*
 * Gson wrapper whose Rewards key becomes a list of RewardsBean entries.
 */
package com.jaltelio.QDReader.component.entity.checkin;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardsListInfo {
    @SerializedName("Rewards")
    private List<RewardsBean> mRewardsBeans;

    public RewardsListInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns the stored list, or null when the key was absent. The setter keeps the caller's list
     * itself without copying it.
     */
    public List<RewardsBean> getRewardsBeans() {
        return mRewardsBeans;
    }

    public void setRewardsBeans(List<RewardsBean> rewardsBeans) {
        mRewardsBeans = rewardsBeans;
    }
}
