package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * The covers of chat-style books (ArgusApi2.getDialogCover), one per book id asked for.
 */
data class ChatBookCoverBean(
    @SerializedName("CoverUrlList") val coverUrlList: List<CoverUrlItem>? = null
) {
    data class CoverUrlItem(
        @SerializedName("BookId") val bookId: Long = 0,
        @SerializedName("CoverUrl") val coverUrl: String = ""
    )
}
