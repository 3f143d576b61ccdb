package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberBean
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Four parameters lack defaults, so there is no no-arg constructor, and UserList may be null.
 */
data class ChapterCommentCircleInfo(
    val CircleId: Long,
    val PostCount: Long,
    val DiscussCount: Long,
    var BookName: String = "",
    var BookID: Long = 0,
    val LogoUrl: String = "",
    val ObtainTodayWalFareInfo: Int = 0,
    val UserList: List<CircleMemberBean>?
) {
    init {
        AppMethodBeat.i(137924)
        AppMethodBeat.o(137924)
    }
}
