/*
 * Gson fills this month-ticket data from JSON, matching each property to the capitalised key in
 * its @SerializedName rather than to its own name; flags such as monthAvailable stay Ints as sent.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * userTag reads the UpgradeMessage key; extraStatus and isDoubleTicket have no defaults, so direct
 * construction must pass them.
 */
data class MonthTicketResult(//月票的信息
    @SerializedName("AuthorId")
    val authorId: Long = 0,
    @SerializedName("BookId")
    val bookId: Long = 0,
    @SerializedName("AuthorImage")
    val authorImage: String? = null,
    @SerializedName("AuthorName")
    val authorName: String? = null,
    @SerializedName("BookName")
    val bookName: String? = null,
    @SerializedName("Count")
    val count: Int = 0,
    @SerializedName("FanValue")
    val fanValue: Int = 0,
    @SerializedName("ImageUrl")
    val imageUrl: String? = null,
    @SerializedName("ThankTips")
    val thankTips: String? = null,
    /** 月票是否可用 */
    @SerializedName("MonthAvailable")
    val monthAvailable: Int = 0,
    /** 升级提示 */
    @SerializedName("UpgradeMessage")
    val userTag: UserTag? = null,
    /** 额外信息，用于toast提示语 */
    @SerializedName("ExtraToast")
    val extraToast: String? = null,
    /** 额外状态 */
    @SerializedName("ExtraStatus")
    val extraStatus: Int,
    /** 是否为双倍票 */
    @SerializedName("IsDoubleTicket")
    val isDoubleTicket: Int
)
