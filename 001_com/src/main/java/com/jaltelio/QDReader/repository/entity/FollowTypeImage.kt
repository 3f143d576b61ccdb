/*
 * Holds one image attached to a followed item, read from JSON by its SerializedName keys. It is
 * either a plain picture or a sticker with package, face, text and GIF or static links.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Type, image URL and size have no defaults. The sticker fields are nullable but default to 0 or
 * an empty string, so a plain image can omit them.
 */
data class FollowTypeImage(
        @SerializedName("Type") val type: Int, //类型
        @SerializedName("Img") val imgUrl: String?, //图片url
        @SerializedName("ImageHigh") val imgHeight: Int, //图像高度
        @SerializedName("ImageWidth") val imgWidth: Int, //图像宽度

        @SerializedName("PackageId") val packageId: Long? = 0, //表情包id
        @SerializedName("FaceId") val faceId: Long? = 0, //表情id
        @SerializedName("JsFaceId") val jsFaceId: Long? = 0,
        @SerializedName("Text") val text: String? = "", //表情文字
        @SerializedName("GifUrl") val gifUrl: String? = "", //表情动图链接
        @SerializedName("StaticUrl") val staticUrl: String? = "" //表情静图链接
)
