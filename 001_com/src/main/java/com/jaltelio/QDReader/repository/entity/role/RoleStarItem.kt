/*
 * Holds a role's star value with its current and next level, parsed by Gson from capitalised JSON
 * keys and made Parcelable through @Parcelize.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor; missing numbers stay 0
 * and missing texts null.
 */
@Parcelize
data class RoleStarItem(
    @SerializedName("RoleStarValue")
    val roleStarValue: Long = 0,
    @SerializedName("CurrentLevel")
    val currentLevel: Int = 0,
    @SerializedName("CurrentLevelName")
    val currentLevelName: String? = null,
    @SerializedName("NextLevel")
    val nextLevel: Int = 0,
    @SerializedName("NextLevelName")
    val nextLevelName: String? = null,
    @SerializedName("SubTitle")
    val subTitle: String? = null,
    @SerializedName("NextStarValue")
    val nextStarValue: Long = 0,
    @SerializedName("NextLevelRight")
    val nextLevelRight: String? = null,
    @SerializedName("NextLevelColorName")
    val nextLevelColorName: String? = null,
    @SerializedName("NextLevelActionUrl")
    val nextLevelActionUrl: String? = null
) : Parcelable
