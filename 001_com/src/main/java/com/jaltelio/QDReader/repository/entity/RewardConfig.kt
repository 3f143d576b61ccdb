/*
 * A Gson model for a reward configuration: a title, a description and a list of rewards.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RewardConfig(
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Desc")
    val desc: String? = null,
    @SerializedName("Rewards")
    var rewardsList: List<Reward>? = ArrayList()
)
