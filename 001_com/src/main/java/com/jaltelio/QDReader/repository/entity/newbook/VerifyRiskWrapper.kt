package com.jaltelio.QDReader.repository.entity.newbook

import com.jaltelio.QDReader.repository.entity.RewardVideoCallbackInfo

/**
 * Both values have no default and must be passed explicitly, yet either may be null.
 */
data class VerifyRiskWrapper(
        val RiskConf: VerifyRiskEntry?,
        val Rewards: List<RewardVideoCallbackInfo.RewardsBean>?
)
