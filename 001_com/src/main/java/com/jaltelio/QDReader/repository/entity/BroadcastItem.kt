/*
 * Holds one broadcast entry's nullable title, action URL and leftText, which is filled from the
 * "LeftIcon" key; @Parcelize makes it Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BroadcastItem(
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("ActionUrl")
        val actionUrl: String? = null,
        @SerializedName("LeftIcon")
        val leftText: String? = null
) : Parcelable
