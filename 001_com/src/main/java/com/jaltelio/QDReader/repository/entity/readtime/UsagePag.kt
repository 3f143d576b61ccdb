/*
 * Holds one owned item that Gson reads from JSON: its state, remaining words, purchase and expiry
 * times, purchase limit and usage counts, a renewal flag and money totals.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, absent keys keep those values, such as state 1 and
 * canRenew true; limitBuyTimes reads key LimitBuyTime.
 */
data class UsagePag(
        @SerializedName("ItemId")
        val itemId: Long = 0,// 道具id
        @SerializedName("Name")
        val name: String = "",// 道具名称
        @SerializedName("State")
        val state: Int = 1,
        @SerializedName("LeftWords")
        val leftWords: Long = 0,
        @SerializedName("BuyAt")
        val buyAt: Long = 0,
        @SerializedName("ExpireAt")
        val expireAt: Long = 0,
        @SerializedName("LimitBuyTime")
        val limitBuyTimes: Long = 0,
        @SerializedName("UsedBuyTime")
        val usedBuyTimes: Long = 0,
        @SerializedName("CanRenew")
        val canRenew: Boolean = true,
        @SerializedName("TotalSaved")
        val totalSaved: Long = 0,
        @SerializedName("Balance")
        val balance: Long = 0,
        @SerializedName("ActualPrice")
        val actualPrice: Long = 0
)
