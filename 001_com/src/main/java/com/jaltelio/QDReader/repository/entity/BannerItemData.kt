/*
 * Holds one banner entry read from JSON by Gson, with each capitalized key mapped to a Kotlin
 * property through @SerializedName. Parcelize generates the Parcelable code, so a whole entry,
 * including its BookTagItem list, can travel in a Bundle or Intent.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these defaults, such as 0 for bookId and an empty tags list.
 */
@Parcelize
data class BannerItemData(
  @SerializedName("ContentType")
  val contentType: Int = 0,
  @SerializedName("ImgUrl")
  val imageUrl: String? = null,
  @SerializedName("Title")
  val title: String? = null,
  @SerializedName("SubTitle")
  val subTitle: String? = null,
  @SerializedName("AtmosphereImgUrl")
  val atmosphereImgUrl: String? = null,
  @SerializedName("ActionUrl")
  val actionUrl: String? = null,
  @SerializedName("MediaUrl")
  val mediaUrl: String? = null,
  @SerializedName("BookId")
  val bookId: Long = 0,
  @SerializedName("TopTag")
  val topTag: String? = null,
  @SerializedName("BookName")
  val bookName: String? = null,
  @SerializedName("Desc")
  val desc: String? = null,
  @SerializedName("CategoryName")
  val categoryName: String? = null,
  @SerializedName("SubCategoryName")
  val subCategoryName: String? = null,
  @SerializedName("WordsCount")
  val wordsCount: Long = 0,
  @SerializedName("Tags")
  val tags: List<BookTagItem> = ArrayList(),
  @SerializedName("Sp")
  val sp: String? = null
) : Parcelable {}
