/*
 * One hot tag with its text fields and book list, filled by Gson and passed through Parcels.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcel writing and CREATOR are generated from the constructor properties.
 */
@Parcelize
data class HotTagData(
        @SerializedName("TagId")
        val tagId: String? = null,
        @SerializedName("TagName")
        val tagName: String? = null,
        @SerializedName("TagDesc")
        val desc: String? = null,
        @SerializedName("TagActionUrl")
        val tagActionUrl: String? = null,
        @SerializedName("TagSlogan")
        val tagSlogan: String? = null,
        @SerializedName("BookList")
        val books: MutableList<BookStoreData> = mutableListOf()
) : Parcelable{
    /**
     * No file descriptors in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }
}
