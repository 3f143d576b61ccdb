/*
 * Maps the JSON "Items" array onto a list of button entries and makes the holder Parcelable
 * through the Parcelize plugin.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DynamicButtonData(
        @SerializedName("Items")
        val items: List<BookStoreButtonData> = arrayListOf()
): Parcelable {

    init {
        AppMethodBeat.i(134545)
        AppMethodBeat.o(134545)
    }
}
