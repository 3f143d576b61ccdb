/*
 * Holds one user's summoned-card record as Gson reads it, with each property bound to a
 * capitalized JSON key. Every parameter has a default, so keys missing from the JSON leave zero or
 * empty values.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Type and isDynamic stay raw Ints from the JSON, and nothing here keeps currentLevel within
 * maxLevel.
 */
data class UserSummon(
    @SerializedName("UserId")
    val userId: Long = 0,
    @SerializedName("UserName")
    val userName: String = "",
    @SerializedName("UserImage")
    val userImage: String = "",
    @SerializedName("CardId")
    val cardId: Long = 0,
    @SerializedName("RoleId")
    val roleId: Long = 0,
    @SerializedName("CardName")
    val cardName: String = "",
    @SerializedName("CurrentLevel")
    val currentLevel: Int = 0,
    @SerializedName("MaxLevel")
    val maxLevel: Int = 0,
    @SerializedName("Type")
    val type: Int = 0,
    @SerializedName("ImageUrl")
    val imageUrl: String = "",
    @SerializedName("IsDynamic")
    val isDynamic: Int = 0
)
