/*
 * Gson reads name, iconUrl and categoryIds from the JSON keys in their annotations, while
 * unreadNum stays mutable and defaults to 0.
 */
package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

/**
 * As a data class holding an IntArray, equality and hashCode compare categoryIds by array
 * reference, not by contents.
 */
data class MsgCenterCategory(
        @SerializedName("CategoryName")
        val name: String,
        @SerializedName("IconUrl")
        val iconUrl: String,
        @SerializedName("CategoryIds")
        val categoryIds: IntArray,
        var unreadNum: Int = 0
)
