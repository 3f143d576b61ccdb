/*
 * Ad description that Gson fills from capitalized JSON keys and that is passed between components
 * as a Parcelable. Missing numeric fields default to zero and missing strings to null;
 * imageUrlList holds one string, not a list.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class AdEntity (
        @SerializedName("Style")
        val style: Int = 0,
        @SerializedName("Position")
        val position: Int = 0,
        @SerializedName("Logo")
        val logoUrl: String? = null,
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("SubTile")
        val subTitle: String? = null,
        @SerializedName("LogoName")
        val logoName: String? = null,
        @SerializedName("TagUrl")
        val tagUrl: String? = null,
        @SerializedName("TagName")
        val tagName: String? = null,
        @SerializedName("ImageUrlList")
        val imageUrlList: String? = null,
        @SerializedName("ActionText")
        val actionText: String? = null,
        @SerializedName("ActionUrl")
        val actionUrl: String? = null,
        @SerializedName("GapTime")
        val gapTime: Int = 0,
        @SerializedName("BookId")
        val bookId: Long = 0,
        @SerializedName("ModuleName")
        val moduleName: String? = null,
        @SerializedName("ImageStyle")
        val imageStyle: Int = 0,
        var adPosMark: String? = null,
        var id: Long = 0
) : Parcelable
