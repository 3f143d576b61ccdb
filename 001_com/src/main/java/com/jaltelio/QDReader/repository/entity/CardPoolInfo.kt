/*
 * Describes a card pool read from JSON by Gson. isSelected has no @SerializedName, so Gson maps it
 * to the key "isSelected", and every property is var.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class CardPoolInfo(
    @SerializedName("PoolId")
    var poolId: Long = 0L,

    @SerializedName("PoolType")
    var poolType: Int = 0,

    @SerializedName("Title")
    var title: String,

    var isSelected: Boolean = false
)
