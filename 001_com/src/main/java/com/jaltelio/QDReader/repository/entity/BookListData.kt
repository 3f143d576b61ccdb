/*
 * Wraps the BookStoreData list found under the Items JSON key as a Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The default empty ArrayList leaves items empty, not null, when the key is absent.
 */
@Parcelize
data class BookListData(
        @SerializedName("Items")
        val items: List<BookStoreData> = java.util.ArrayList()
):Parcelable
