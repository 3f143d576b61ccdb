package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * 账户余额实体
 */
data class RechargeBalance(
        /**
         * 书币余额
         */
        @SerializedName("AllQDBBalance")
        val allQDBBalance: Long = 0,

        /**
         * 免费书币
         */
        @SerializedName("FreeQDBBalance")
        val freeQDBBalance: Long = 0,

        /**
         * 付费书币
         */
        @SerializedName("WorthQDBBalance")
        val worthQDBBalance: Long = 0,

        /**
         * 赠币
         */
        @SerializedName("DonateBalance")
        val donateBalance: Long = 0,

        /**
         * 点券总额
         */
        @SerializedName("AllRCBalance")
        val allRCBalance: Long = 0,

        /**
         * 免费点券
         */
        @SerializedName("FreeRCBalance")
        val freeRCBalance: Long = 0,

        /**
         * 付费点券
         */
        @SerializedName("WorthRCBalance")
        val worthRCBalance: Long = 0
)
