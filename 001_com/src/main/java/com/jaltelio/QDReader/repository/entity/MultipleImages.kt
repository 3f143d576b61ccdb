package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

// 支持多图样式
@Parcelize
@Keep
data class MultipleImages(
    @SerializedName("StaticImage")
    val staticImage: String? = null,

    @SerializedName("DynamicImageUrl")
    val dynamicUrl: String? = null,

    @SerializedName("DynamicJSONUrl")
    val dynamicJsonUrl: String? = null,

    @SerializedName("DynamicMd5Url")
    val dynamicMd5Url: String? = null,

    @SerializedName("DynamicWebpUrl")
    val dynamicWebpUrl: String? = null
    ,
    @SerializedName("Status")
    val status: Int = 0

) : Parcelable
