/*
 * Describes one mid-page entry of a book chapter, parsed by Gson from PascalCase JSON keys and
 * passed around as a Parcelable. Every constructor parameter has a default, so Kotlin generates a
 * no-arg constructor that Gson can use, and absent keys keep those defaults.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MidPageItem(
    @SerializedName("BookId")
    val bookId: Long = 0,
    @SerializedName("ChapterId")
    val chapterId: Long = 0,
    @SerializedName("BookName")
    val bookName: String = "",
    @SerializedName("ImgUrl")
    val imgUrl: String = "",
    @SerializedName("IsAuthor")
    val isAuthor: Int = 0,
    @SerializedName("MidpageId")
    val midPageId: Long = 0,
    @SerializedName("NickName")
    val nickName: String = "",
    @SerializedName("Text")
    val text: String = "",
    @SerializedName("Type")
    val midPageType: Int = 0,
    @SerializedName("VideoUrl")
    val videoUrl: String = "",
    @SerializedName("TitleInfoList")
    val userTagList: List<UserTag>? = null
) : QDCommonItem(), Parcelable
