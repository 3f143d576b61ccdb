package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Two parameters lack defaults, so there is no no-arg constructor; Gson then skips all defaults,
 * and absent keys leave fields null.
 */
@Parcelize
data class BookLabelConcat(
        @SerializedName("BookListInfo")
        val bookLabelItems: List<BookLabelItem>,
        @SerializedName("TagName")
        val tagName: String = "",
        @SerializedName("TagDesc")
        val tagDesc: String = "",
        @SerializedName("TagId")
        val tagId: Long = 0,
        @SerializedName("FeedBackUrl")
        val feedBackUrl: String
) : Parcelable
