/*
 * Receives the reward list returned after a rewarded video, mapped by Gson from the Rewards key.
 * Each entry carries a Type and an Amount integer. The getter hands back the stored list itself,
 * which stays null when the response has no Rewards key.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardVideoCallbackInfo {
    @SerializedName("Rewards")
    private List<RewardsBean> mRewards;

    public RewardVideoCallbackInfo() {
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public List<RewardsBean> getRewards() {
        return mRewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        mRewards = rewards;
    }

    /**
     * Mapped by Gson from the Type and Amount keys; both read 0 when a key is absent.
     */
    public static class RewardsBean {
        @SerializedName("Type")
        private int mType;
        @SerializedName("Amount")
        private int mAmount;

        public RewardsBean() {
            if (false) {
                System.out.println(Predicate.class);
            }
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public int getAmount() {
            return mAmount;
        }

        public void setAmount(int amount) {
            mAmount = amount;
        }
    }
}
