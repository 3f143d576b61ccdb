/*
 * Holds the JSON result of a reward action, with each field bound by Gson's SerializedName to a
 * capitalized key. Count fields such as donation, fan, member and month-ticket values default to
 * zero, the book id defaults to zero, and text, URL and nested fields default to null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The JSON key UpgradeMessage fills userTag, not a field of that name. extraStatus is the only
 * property without a default, so every constructor call must pass it.
 */
data class RewardResult(
        @SerializedName("ActionUrl")
        val actionUrl: String? = null,
        @SerializedName("BookId")
        val bookId: Long = 0,
        @SerializedName("BookName")
        val bookName: String? = null,
        @SerializedName("BtnText")
        val btnText: String? = null,
        @SerializedName("BtnText2")
        val btnText2: String? = null,
        @SerializedName("CancelUrl")
        val cancelUrl: String? = null,
        @SerializedName("DelayDesc")
        val delayDesc: String? = null,
        @SerializedName("DonateValue")
        val donateValue: Int = 0,
        @SerializedName("FansValue")
        val fansValue: Int = 0,
        @SerializedName("MemberSent")
        val memberSent: Int = 0,
        @SerializedName("MonthTicket")
        val monthTicket: Int = 0,
        @SerializedName("ThanksInfo")
        val thanksInfo: ThanksInfo? = null,
        @SerializedName("Tips")
        val tips: String? = null,
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("Message")
        val message: String?=null,
        @SerializedName("UpgradeMessage")
        val userTag: UserTag?=null,
        @SerializedName("ExtraToast")
        val extraToast: String?=null,
        @SerializedName("ExtraStatus")
        val extraStatus: Int


){
    init {
        // The enter and exit trace calls share id 141903 and nothing runs between them.
        AppMethodBeat.i(141903)
        AppMethodBeat.o(141903)
    }
}
