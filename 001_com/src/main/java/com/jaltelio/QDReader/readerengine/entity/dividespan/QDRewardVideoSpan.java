package com.jaltelio.QDReader.readerengine.entity.dividespan;

/**
 * Marks the reward-video entry at a chapter's end: the entry's text and the address of its icon.
 */
public class QDRewardVideoSpan {
    private final String rewardVideoText;
    private final String iconUrl;

    public QDRewardVideoSpan(String rewardVideoText, String iconUrl) {
        this.rewardVideoText = rewardVideoText;
        this.iconUrl = iconUrl;
    }

    public String getRewardVideoText() {
        return rewardVideoText;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
