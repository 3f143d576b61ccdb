/*
 * Holds one purchasable item that Gson reads from JSON, with a current and original price, a
 * validity period and a purchase start and end time.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys keep these values; the property actualPrice is
 * filled from the key Price.
 */
data class RecommendPagItem(
        @SerializedName("ItemId")
        val itemId: Long = 0,//	商品id
        @SerializedName("Name")
        val name: String = "",//	商品名称
        @SerializedName("Price")
        val actualPrice: Long  = 0,//	商品价格
        @SerializedName("OriginalPrice")
        val originalPrice: Long = 0,//	原价
        @SerializedName("ValidPeriod")
        val validPeriod: Int = 0,//	有效期
        @SerializedName("BuyStartAt")
        val buyStartAt: Long = 0,//	购买起始日期
        @SerializedName("BuyEndAt")
        val buyEndAt: Long = 0//购买结束日期
)
