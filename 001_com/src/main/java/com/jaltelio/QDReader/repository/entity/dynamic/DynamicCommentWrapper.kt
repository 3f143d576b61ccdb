/*
 * Pairs a header comment with a page of its replies and the paging cursor returned with them.
 */
package com.jaltelio.QDReader.repository.entity.dynamic

import com.google.gson.annotations.SerializedName

/**
 * Cursor defaults to -1 and the first-page flag to 0. replyList is a mutable, nullable var, so
 * loaded replies can be added to it or it can hold none.
 */
data class DynamicCommentWrapper(

    @SerializedName("Comment")  val headerComment: DynamicComment,

    @SerializedName("Cursor")
    val cursorId: Long = -1,

    @SerializedName("LiveMsgContent")
    val talkContent: String = "",

    @SerializedName("IsFindCursorInFirstPage")
    val isFindCursorInFirstPage: Int = 0,

    @SerializedName("ReplyList")
    var replyList: MutableList<DynamicComment>?

)
