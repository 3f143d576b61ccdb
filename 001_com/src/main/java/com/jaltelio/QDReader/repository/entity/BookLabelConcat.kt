/*
 * Groups a tagged list of books with that tag's name, description, id and feedback URL, parsed by
 * Gson and Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BookLabelConcat(
        @SerializedName("BookListInfo")
        val bookLabelItems: List<BookLabelItem> = emptyList(),
        @SerializedName("TagName")
        val tagName: String = "",
        @SerializedName("TagDesc")
        val tagDesc: String = "",
        @SerializedName("TagId")
        val tagId: Long = 0,
        @SerializedName("FeedBackUrl")
        val feedBackUrl: String = ""
) : Parcelable
