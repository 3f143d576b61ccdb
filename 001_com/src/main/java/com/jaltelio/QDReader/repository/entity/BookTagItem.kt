/*
 * Holds a tag id and name, read by Gson from TagId and TagName.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class BookTagItem(
        @SerializedName("TagId")
        val tagId: Long,
        @SerializedName("TagName")
        val tagName: String = ""
) : Parcelable
