/*
 * Holds a third-party entry that Gson reads from JSON and Parcelize lets pass between Android
 * components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ThirdParty(
    @SerializedName("Icon") val icon: String = "",
    @SerializedName("Title") val title: String = "",
    @SerializedName("ActionUrl") val actionUrl: String = "",
    @SerializedName("Platform") val platform: Int,
    @SerializedName("Id") val id: String = ""
) : Parcelable
