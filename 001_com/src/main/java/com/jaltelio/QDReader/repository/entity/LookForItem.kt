/*
 * Holds a record that Gson fills from JSON through the SerializedName keys, and that @Parcelize
 * lets pass through Android bundles; every property has a default.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class LookForItem(
        @SerializedName("BookLookForDetail") var bookLookForDetail: List<LookForConcat> = ArrayList(),
        @SerializedName("CanController") var canController: Int = 0,
        @SerializedName("ControllerUrl") var controUrl: String = ""
) : Parcelable
