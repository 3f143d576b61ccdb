package com.jaltelio.QDReader.repository.entity.checkin;

import com.google.gson.annotations.SerializedName;

/**
 * The result of the automatic daily check-in: the message to show, and the reward it gave.
 */
public class AutoCheckInResponse {

    @SerializedName("CheckInMsg")
    private String checkInMsg;
    @SerializedName("RewardMsg")
    private String rewardMsg;

    public String getCheckInMsg() {
        return checkInMsg;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }
}
