/*
 * Holds a forwarded derivative item's title, image, description and link, read from the JSON keys
 * given in SerializedName.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle absent keys.
 */
data class FollowTypeDerivative(
        @SerializedName("Title") val title: String?, //标题
        @SerializedName("ImageUrl") val imageUrl: String?, //转发信息图片url
        @SerializedName("Desc") val desc: String?, //描述
        @SerializedName("ActionUrl") val actionUrl: String? //跳转uri
)
