/*
 * Carries an optional risk entry, read from the RiskConf key, alongside a nullable list of reward
 * items.
 */
package com.jaltelio.QDReader.repository.entity.newbook

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.RewardVideoCallbackInfo

data class VerifyRiskWrapper(
        @SerializedName("RiskConf") val riskConf: VerifyRiskEntry?,
        val Rewards: List<RewardVideoCallbackInfo.RewardsBean>?
)
