/*
 * Carries one reward option parsed by Gson: title, icons, descriptions and a success action URL,
 * plus a selection flag.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * isSelect has no default and no SerializedName, so Gson matches it by its field name.
 */
data class Reward(
        @SerializedName("RewardId")
        val rewardId: Long = 0,
        @SerializedName("RewardTitle")
        val rewardTitle: String? = null,
        @SerializedName("Icon")
        val icon: String? = null,
        @SerializedName("SubIcon")
        val subIcon: String? = null,
        @SerializedName("Desc")
        val desc: String? = null,
        @SerializedName("SuccessDesc")
        val successDesc: String? = null,
        @SerializedName("SuccessActionUrl")
        val successActionUrl: String? = null,
        var isSelect: Boolean
)
