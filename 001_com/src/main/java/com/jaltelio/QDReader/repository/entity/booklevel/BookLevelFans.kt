/*
 * Holds one fan entry of a book's ranking, mapped by Gson from the capitalized JSON keys named in
 * each SerializedName, and sent between Android components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.UserTag
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and CREATOR from the constructor properties, so every type
 * here, UserTag included, must be one Parcelize can write.
 */
@Parcelize
data class BookLevelFans(
        @SerializedName("UserId")
        val userId: Long = -1,
        @SerializedName("NickName")
        var nickName: String? = "",
        @SerializedName("HeadImageUrl")
        val headImageUrl: String = "",
        @SerializedName("Amount")
        var amount: Long = 0,
        @SerializedName("RankName")
        val rankName: String? = "",
        @SerializedName("Rank")
        var rank: Int = -1,
        @SerializedName("FamousType")
        var famousType: Int = 0,
        @SerializedName("TitleInfoList")
        var titleInfoList: List<UserTag>? = ArrayList(),
        @SerializedName("OrderId")
        var orderId: Int = 0) : Parcelable
