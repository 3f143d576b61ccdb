/*
 * Wraps the link items found under the Items JSON key, and is Parcelable so the whole list can be
 * passed between Android components.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
class BookLinkData(@SerializedName("Items")
                   val items: MutableList<BookLinkItem> = ArrayList()) : Parcelable {
    init {
        AppMethodBeat.i(138495)
        AppMethodBeat.o(138495)
    }
}
