package com.jaltelio.QDReader.repository.entity.newuser

import com.google.gson.annotations.SerializedName

/**
 * The whole-book offer shown to a user who came in through a channel (NewUserApi.getFlowJudge):
 * the price in the app's currency (qdPrice) and in yuan (price, originPrice before discount), the
 * user's balance, and the tips to show.
 */
data class FlowJudge(
    @SerializedName("QDPrice") val qdPrice: Long = 0,
    @SerializedName("Price") val price: Double = 0.0,
    @SerializedName("OriginPrice") val originPrice: Double = 0.0,
    @SerializedName("Balance") val balance: Long = 0,
    @SerializedName("TxtList") val txtList: MutableList<JudgeItem> = ArrayList()
)
