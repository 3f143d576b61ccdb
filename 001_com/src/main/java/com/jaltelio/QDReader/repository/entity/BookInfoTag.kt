/*
 * Holds one tag describing a book, filled by Gson from JSON keys such as "TagType" and "FansCount"
 * through @SerializedName and made Parcelable so it can travel in Android bundles.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Because every parameter has a default of zero or an empty string, Kotlin generates a no-argument
 * constructor, which lets Gson keep these defaults for keys absent from the JSON.
 */
@Parcelize
data class BookInfoTag(
        @SerializedName("TagType")
        val tagType: Int = 0,
        @SerializedName("BusinessType")
        val businessType: String = "",
        @SerializedName("Ceid")
        val ceid: String = "",
        @SerializedName("Content")
        val content: String = "",
        @SerializedName("FansCount")
        val fansCount: Long = 0,
        @SerializedName("BookLevel")
        val bookLevel: Int = 0,
        @SerializedName("InvestCount")
        val investCount: Long = 0,
        @SerializedName("AverageWords")
        val averageWords: Long = 0,
        @SerializedName("UpdateType")
        val updateType: Int = 0,
        @SerializedName("UpdateDesc")
        val updateDesc: String = ""
) : Parcelable
