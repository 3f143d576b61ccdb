/*
 * Maps a JSON book-store page: its card items plus a tag-collect status and a gender code.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults: status 0, gender 1, an empty item list.
 */
data class BookStoreWrap(@SerializedName("IsCollect")
                         var tagCollectStatus: Int = 0,
                         @SerializedName("Gender")
                         var gender: Int = 1,
                          @SerializedName("Items")
                          val cardItems: MutableList<BookStoreCardItem> = mutableListOf())
