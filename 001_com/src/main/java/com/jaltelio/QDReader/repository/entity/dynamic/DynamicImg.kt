/*
 * Holds one image of a dynamic post as Gson decodes it from JSON, with each SerializedName naming
 * the JSON key, and is Parcelable so it can pass between Android components.
 */
package com.jaltelio.QDReader.repository.entity.dynamic

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The trailing fields are nullable with defaults that apply when built from Kotlin, yet decoded
 * JSON may still leave them null, so callers must check before use.
 */
@Parcelize
data class DynamicImg(
        @SerializedName("Type")
        val type: Int,

        @SerializedName("Img")
        val imgUrl: String,

        @SerializedName("ImgPreview")
        val imgPreviewUrl: String,

        @SerializedName("ImageHigh")
        val imgHeight: Int,

        @SerializedName("ImageWidth")
        val imgWidth: Int,

        @SerializedName("PackageId")
        val packageId: Long? = 0,

        @SerializedName("FaceId")
        val faceId: Long? = 0,

        @SerializedName("JsFaceId")
        val jsFaceId: Long? = 0,

        @SerializedName("Text")
        val text: String? = "",

        @SerializedName("GifUrl")
        val gifUrl: String? = "",

        @SerializedName("StaticUrl")
        val staticUrl: String? = ""
) : Parcelable
