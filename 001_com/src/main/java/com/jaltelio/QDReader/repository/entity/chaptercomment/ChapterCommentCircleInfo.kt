package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberBean
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Four parameters lack defaults, so there is no no-arg constructor, and userList may be null.
 * The serialized keys stay upper case (CircleId, PostCount, ...).
 */
data class ChapterCommentCircleInfo(
    @SerializedName("CircleId")
    val circleId: Long,
    @SerializedName("PostCount")
    val postCount: Long,
    @SerializedName("DiscussCount")
    val discussCount: Long,
    @SerializedName("BookName")
    var bookName: String = "",
    @SerializedName("BookID")
    var bookID: Long = 0,
    @SerializedName("LogoUrl")
    val logoUrl: String = "",
    @SerializedName("ObtainTodayWalFareInfo")
    val obtainTodayWalFareInfo: Int = 0,
    @SerializedName("UserList")
    val userList: List<CircleMemberBean>?
) {
    init {
        AppMethodBeat.i(137924)
        AppMethodBeat.o(137924)
    }
}
