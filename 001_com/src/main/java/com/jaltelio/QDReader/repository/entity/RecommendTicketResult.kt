/*
 * Carries the parsed outcome of a recommendation-ticket request: a numeric result code and
 * message, title and description texts, two button labels, an action link, optional ThanksInfo and
 * the updated ticket counts.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * With all defaults in place, any key absent from the JSON leaves its number at 0 and its text or
 * thanksInfo as null.
 */
data class RecommendTicketResult(
        @SerializedName("Result")      val result: Int = 0,
        @SerializedName("Message")     val message: String? = null,
        @SerializedName("Title")       val title: String? = null,
        @SerializedName("Desc")        val desc: String? = null,
        @SerializedName("BtnText")     val btnText: String? = null,
        @SerializedName("BtnText2")    val btnText2: String? = null,
        @SerializedName("ActionUrl")   val actionUrl: String? = null,
        @SerializedName("Thanks")      val thanksInfo: ThanksInfo? = null,
        //会员剩余推荐票
        @SerializedName("RecommAvailable")      val recommAvailable: Int = 0,
        //会员获得推荐票
        @SerializedName("RecommTicket")      val recommTicket: Int = 0,
        //是否本次获得的是经验
        @SerializedName("Exp") val exp:Int = 0
)
