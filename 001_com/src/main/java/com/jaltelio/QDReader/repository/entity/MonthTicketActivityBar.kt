/*
 * Carries an author's name, avatar, progress text and expectation text for a month-ticket bar,
 * filled by Gson from PascalCase keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * authorId has no default, so there is no no-arg constructor; Gson then skips the constructor, and
 * the defaults below do not apply to missing keys.
 */
data class MonthTicketActivityBar(
    @SerializedName("AuthorId")
    var authorId: Long,
    @SerializedName("AuthorName")
    var authorName : String = "",
    @SerializedName("AuthorAvatar")
    var AuthorAvatar: String = "",
    @SerializedName("ProgressText")
    var progressText: String = "",
    @SerializedName("AuthorExpectText")
    var authorExpectText: String = "",
    @SerializedName("IsDoubleTicket")
    var isDoubleTicket: Int = 0
)
