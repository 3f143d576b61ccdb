/*
 * Describes a discount banner that Gson parses from JSON. It carries image, icon text, amount,
 * condition, description and position strings, plus an action URL, config id, group and user
 * strategy id. All properties are read-only.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Amount and position arrive as strings rather than numbers. Every parameter has a default, so
 * keys missing from the JSON leave the ids at 0L, discountType at 0 and the strings null.
 */
data class DiscountBanner(@SerializedName("ConfigId")
                          val configId: Long = 0L,
                          @SerializedName("Group")
                          val group: String? = null,
                          @SerializedName("Image")
                          val image: String? = null,
                          @SerializedName("IconText")
                          val iconText: String? = null,
                          @SerializedName("Amount")
                          val amount: String? = null,
                          @SerializedName("Condition")
                          val condition: String? = null,
                          @SerializedName("Description")
                          val description: String? = null,
                          @SerializedName("Position")
                          val position: String? = null,
                          @SerializedName("DiscountType")
                          val discountType: Int = 0,
                          @SerializedName("UserStrategyId")
                          val userStrategyId: Long = 0L,
                          @SerializedName("ActionUrl")
                          val actionUrl: String? = null)
