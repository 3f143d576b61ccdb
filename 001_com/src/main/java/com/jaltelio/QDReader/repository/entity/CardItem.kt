/*
 * Holds one card record that Gson reads from JSON, where each @SerializedName gives its key. It
 * can be passed between Android components inside a Parcel.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CardItem(
    @SerializedName("CardType")
    val cardType: Int = 0,

    @SerializedName("CardActionUrl")
    val cardActionUrl: String? = null,

    @SerializedName("CallActionUrl")
    val callCardActionUrl: String? = null,

    @SerializedName("ActionUrl")
    val actionUrl: String? = null,

    @SerializedName("TopicId")
    val topicId: Long = 0L,

    @SerializedName("CardId")
    val cardId: Long = 0L,

    @SerializedName("RoleId")
    val roleId: Long = 0L,

    @SerializedName("CardName")
    val cardName: String = "0",

    @SerializedName("CurrentLevel")
    val currentLevel: Long = 0,

    @SerializedName("MaxLevel")
    val maxLevel: Int = 0,

    @SerializedName("Type")
    val type: Int,

    @SerializedName("ImageUrl")
    val imageUrl: String = "",

    @SerializedName("HasNum")
    val hasNum: Long = 0,

    @SerializedName("Name")
    val name: String = "",

    @SerializedName("ImageType")
    val imageType: Int = 0,

    @SerializedName("MultipleImages")
    val multipleImages: MultipleImages? = null
): Parcelable
