/*
 * Pairs a title and a count with a mutable BookStoreItem list read from the BookInfo key, as a
 * Parcelable.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Count is stored as given and is not tied to the size of dataList.
 */
@Parcelize
data class BookListConcat(@SerializedName("Count")
                          val count: Int,
                          @SerializedName("Title")
                          val title: String,
                          @SerializedName("BookInfo")
                          val dataList: MutableList<BookStoreItem>) : Parcelable
