/*
 * Holds a followed book list that Gson decodes from PascalCase keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * bookIds is nullable, so an absent id array arrives as null rather than as an empty list.
 */
data class FollowTypeBookList(
    @SerializedName("ActionUrl")
    val actionUrl: String?,
    @SerializedName("BookIds")
    val bookIds: List<Long>?,
    @SerializedName("BookListId")
    val bookListId: Long,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Desc")
    val desc: String?
)
