/*
 * Gson maps one top user's JSON onto these properties; the HeadIcon key lands in userHeadIcon, and
 * strings default to empty text.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class MonthTopUser(
    @SerializedName("UserId")
    val userId: Long = 0,
    @SerializedName("HeadIcon")
    val userHeadIcon: String = "",
    @SerializedName("NickName")
    val nickName: String = "",
    @SerializedName("Label")
    val label: String = "",
    @SerializedName("HeadDress")
    val headDress: Int = 0
)
