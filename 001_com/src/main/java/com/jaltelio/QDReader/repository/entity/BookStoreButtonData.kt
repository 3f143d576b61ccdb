/*
 * Maps a JSON book-store button (label, image, action link, position mark) that can be passed
 * between components as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BookStoreButtonData(
        @SerializedName("Text")
        val text: String? = null,
        @SerializedName("ImgUrl")
        val imageUrl: String? = null,
        @SerializedName("ActionUrl")
        val actionUrl: String? = null,
        @SerializedName("PositionMark")
        val positionMark: String? = null
) : Parcelable {
    /**
     * Declared outside the constructor, so Parcelize does not write it into the parcel, and the
     * data class's equals, hashCode and copy ignore it.
     */
    var redDot: RedDot? = null
}
