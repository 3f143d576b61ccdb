/*
 * Holds one followed column item parsed from JSON by Gson, which matches each key named in
 * SerializedName to its property, whatever the Kotlin name is.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The annotation strings are the wire contract: the property names can change freely, but editing
 * a key such as "ImageHigh" stops that value from being read. The image size and parent fields
 * carry defaults; the rest do not.
 */
data class FollowTypeColumn(
        @SerializedName("ActionUrl") val actionUrl: String?, //跳转相应页面的url
        @SerializedName("BookId") val bookId: Long, //专栏书籍Id
        @SerializedName("ColumnId") val columnId: Long, //专栏Id
        @SerializedName("ColumnName") val columnName: String?, //专栏名
        @SerializedName("Desc") val desc: String?, //描述
        @SerializedName("ImageUrl") val imageUrl: String?, //专栏配图
        @SerializedName("ImageHigh") val imgHeight: Int = 0, //图像高度
        @SerializedName("ImageWidth") val imgWidth: Int = 0, //图像宽度
        @SerializedName("ParentUserId") val parentUserId: Long = 0, //父亲用户id
        @SerializedName("ParentNickName") val parentNickName: String = "" //父用户昵称
)
