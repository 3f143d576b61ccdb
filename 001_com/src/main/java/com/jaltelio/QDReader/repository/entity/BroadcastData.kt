/*
 * Wraps the BroadcastItem list from the JSON key "Items"; @Parcelize lets it be passed in a
 * Bundle.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BroadcastData(
        @SerializedName("Items")
        val items: List<BroadcastItem> = ArrayList()
) : Parcelable
