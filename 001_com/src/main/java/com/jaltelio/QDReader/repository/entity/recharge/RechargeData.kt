/*
 * Holds the recharge page response that Gson builds from JSON with capitalized keys. It gathers
 * the balance, a recommended amount, tip texts and actions, gear lists, notices, a banner,
 * discount banners, a task and channel info into one record. Callers read it as returned.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson uses it, and
 * keys absent from the JSON keep null, zero or an empty list.
 */
data class RechargeData(
        @SerializedName("Balance") val balance: RechargeBalance? = null,
        @SerializedName("RecMoney")  val recMoney: Double = 0.0,
        @SerializedName("PageType") val payType: Int = 0,
        @SerializedName("ExpireTips") val expireTips: String? = null,
        @SerializedName("PayTips") val payTips: String? = null,
        @SerializedName("TipsTitle") val tipsTitle: String? = null,
        @SerializedName("Tips") val tips: String? = null,
        @SerializedName("GearText") val gearText: String? = null,
        @SerializedName("TipsAction") val tipsActions: MutableList<TipsAction> = mutableListOf(),
        @SerializedName("Gears") val gears: MutableList<ActivityGear> = mutableListOf(),
        @SerializedName("BigGears") val bigGears: BigActivityGears? = null,
        @SerializedName("Notice") val rechargeNotices: MutableList<RechargeNotice> = mutableListOf(),
        @SerializedName("Banner") val banner: RechargeNotice? = null,
        @SerializedName("DiscountBanner") val discountBanners: MutableList<DiscountBanner> = mutableListOf(),
        @SerializedName("Task") val task: RechargeTask? = null,
        @SerializedName("ChannelInfo") val channelInfo: RechargeChannel? = null
)
