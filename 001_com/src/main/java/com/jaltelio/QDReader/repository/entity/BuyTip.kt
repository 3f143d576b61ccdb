/*
 * Models a purchase tip that Gson reads from JSON through capitalized keys, and that moves between
 * Android components as a Parcelable generated by @Parcelize. Its equality, hashing and string
 * methods cover all five fields and wrap their work in AppMethodBeat enter and exit calls.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BuyTip(
    @SerializedName("Text")
    val text: String,
    @SerializedName("Content")
    val content: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("BtnText")
    val btnText: String,
    @SerializedName("Links")
    val links: List<LinkInfo>
) : Parcelable {
    override fun toString(): String {
        AppMethodBeat.i(142125)
        val description = "BuyTip(text=$text, content=$content, title=$title, btnText=$btnText, links=$links)"
        AppMethodBeat.o(142125)
        return description
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(142126)
        // Folds the five field hashes from left to right, multiplying the running value by 31
        // before each addition, so the order of the fields changes the result.
        val hashCode = ((((((text.hashCode() * 31) + content.hashCode()) * 31) + title.hashCode()) * 31) + btnText.hashCode()) * 31 + links.hashCode()
        AppMethodBeat.o(142126)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        // A single result variable lets the one exit marker below cover every branch.
        val equal: Boolean
        AppMethodBeat.i(142127)
        if (this === other) {
            equal = true
        } else if (other is BuyTip && text == other.text && content == other.content && title == other.title && btnText == other.btnText && links == other.links) {
            equal = true
        } else {
            equal = false
        }
        AppMethodBeat.o(142127)
        return equal
    }

    init {
        AppMethodBeat.i(142122)
        AppMethodBeat.o(142122)
    }

    override fun describeContents(): Int {
        return 0
    }
}
