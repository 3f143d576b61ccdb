/*
 * Holds one comment record parsed by Gson, which maps each capitalised JSON key onto a property.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

/**
 * Only the two Long ids are non-nullable; every string field may be null.
 */
data class MasterComment(
    @SerializedName("ActionUrl")
    val actionUrl: String?,
    @SerializedName("BookId")
    val bookId: Long,
    @SerializedName("BookName")
    val bookName: String?,
    @SerializedName("Description")
    val description: String?,
    @SerializedName("UserId")
    val userId: Long,
    @SerializedName("UserName")
    val userName: String?,
    @SerializedName("UserTag")
    val userTag: String?
)
