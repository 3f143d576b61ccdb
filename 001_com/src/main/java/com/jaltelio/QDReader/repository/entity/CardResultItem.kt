/*
 * Holds one card entry read by Gson, matching each field to the JSON key in its SerializedName.
 * Parcelize generates the Parcelable code, so an instance can travel in an Android Intent or
 * Bundle.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, which gives Kotlin a no-argument constructor, so keys missing
 * from the JSON keep these defaults. The var fields can change after parsing, and because they sit
 * in the primary constructor, equals and hashCode change with them.
 */
@Parcelize
data class CardResultItem(
        @SerializedName("CardId")
        val cardId: Long = 0,
        @SerializedName("Type")
        val type: Int = 0,
        @SerializedName("IsNew")
        val isNew: Int = 0,
        @SerializedName("CardName")
        val cardName: String = "",
        @SerializedName("BookName")
        val bookName: String? = null,  //卡片所属书的名字
        @SerializedName("CardImage")
        val cardImage: String = "",
        @SerializedName("Description")
        val description: String = "",
        @SerializedName("ImageUrl")
        var imageUrl: String = "",
        @SerializedName("RoleId")
        val roleId: Long = 0,
        @SerializedName("BookId")
        val bookId: Long = 0,
        @SerializedName("Title")
        val title: String = "",
        @SerializedName("SubTitle")
        val subTitle: String = "",
        @SerializedName("CardType")
        var cardType: Int = 0,
        @SerializedName("AllCanUse")
        val allCanUse: Int = 0,
        @SerializedName("CurrentLevel")
        var currentLevel: Int = 0,
        @SerializedName("DonateUserId")
        var donateUserId: Long = 0,
        @SerializedName("DonateUserName")
        var donateUserName: String = "",
        @SerializedName("ImageType")
        val imageType: Int = 0,
        @SerializedName("MultipleImages")
        val multipleImages: MultipleImages? = null
) : Parcelable
