/*
 * Describes one option: a type and a reported value, each with its description, plus an icon
 * field, readable from JSON and passable between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotLikeReasonData(
        @SerializedName("Type")
        val type: Int = 0,
        @SerializedName("TypeDesc")
        val typeDesc: String? = null,
        @SerializedName("ReportValue")
        val reportValue: Long = 0,
        @SerializedName("ReportValueDesc")
        val reportValueDesc: String? = null,
        @SerializedName("IconFn")
        val iconFn: String? = null

):Parcelable
