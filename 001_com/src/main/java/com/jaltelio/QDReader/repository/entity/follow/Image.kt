/*
 * Gson-mapped image entry with a type, full and preview image strings, dimensions, package and
 * face ids, text, and GIF or static URLs.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName

/**
 * Type, dimensions and the two image strings have no defaults, and the height comes from the JSON
 * key "ImageHigh".
 */
data class Image(
    @SerializedName("Type")
    val type: Int,
    @SerializedName("Img")
    val img: String?,
    @SerializedName("ImgPreview")
    val imgPreview: String?,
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
)
