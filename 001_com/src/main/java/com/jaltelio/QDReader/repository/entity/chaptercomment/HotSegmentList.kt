package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.tencent.matrix.trace.core.AppMethodBeat

// 章节对应的段评
data class HotSegmentList(
    val SegmentList: List<HotSegmentBean>,
    val ChapterId: Long,
    val ChapterName: String,
    val IsFreeChapter: Int
) {
    /**
     * This trace pair runs once per instance, and both IDs must match.
     */
    init {
        AppMethodBeat.i(143284)
        AppMethodBeat.o(143284)
    }
}
