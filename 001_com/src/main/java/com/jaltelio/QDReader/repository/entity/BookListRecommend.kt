/*
 * Carries one recommended book list, filled by Gson from the annotated JSON keys and passed
 * between Android components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcel writing and reading code is generated from the constructor properties.
 */
@Parcelize
data class BookListRecommend(
    @SerializedName("BookListContext")
    val bookListContext: String = "",
    @SerializedName("BookSource")
    val bookSource: String = "",
    @SerializedName("BookListId")
    val bookListId: Long = 0L,
    @SerializedName("BookSourceBY")
    val bookSourceBY: String = "",
    @SerializedName("UserHeadIcon")
    val userHeadIcon:String = ""
) : Parcelable
