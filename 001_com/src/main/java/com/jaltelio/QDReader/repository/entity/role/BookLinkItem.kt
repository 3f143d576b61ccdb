/*
 * Holds one link entry: a chapter id, text and action URL from their JSON keys, each with a
 * default, and is Parcelable.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class BookLinkItem(@SerializedName("ChapterId")
                   val chapterId: Long = 0,
                   @SerializedName("Text")
                   val text: String? = null,
                   @SerializedName("ActionUrl")
                   val actionUrl: String? = null) : Parcelable
