package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * 充值广告位
 */
data class RechargeAd(
        /**
         * 展示位置标识
         */
        @SerializedName("PositionMark")
        val positionMark: String? = null,

        /**
         * 文案
         */
        @SerializedName("Text")
        val text: String? = null,

        /**
         * 广告ID
         */
        @SerializedName("Id")
        val id: Long = 0,

        /**
         * 图标
         */
        @SerializedName("Image")
        val icon: String? = null,

        @SerializedName("ActionUrl")
        val actionUrl: String? = null
) : java.io.Serializable
