package com.tencent.klevin.ads.ad;

/**
 * A request for rewarded video ads of one ad position.
 */
public class RewardAdRequest {

    private final long posId;
    private final int adCount;
    private final boolean autoMute;
    private final int rewardTime;
    private final int rewardTrigger;

    private RewardAdRequest(Builder builder) {
        this.posId = builder.posId;
        this.adCount = builder.adCount;
        this.autoMute = builder.autoMute;
        this.rewardTime = builder.rewardTime;
        this.rewardTrigger = builder.rewardTrigger;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isAutoMute() {
        return autoMute;
    }

    /**
     * Seconds of watching after which the reward is given.
     */
    public int getRewardTime() {
        return rewardTime;
    }

    /**
     * Second of the video at which the reward offer is shown.
     */
    public int getRewardTrigger() {
        return rewardTrigger;
    }

    public static class Builder {
        private long posId;
        private int adCount = 1;
        private boolean autoMute;
        private int rewardTime;
        private int rewardTrigger;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder setRewardTime(int rewardTime) {
            this.rewardTime = rewardTime;
            return this;
        }

        public Builder setRewardTrigger(int rewardTrigger) {
            this.rewardTrigger = rewardTrigger;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
