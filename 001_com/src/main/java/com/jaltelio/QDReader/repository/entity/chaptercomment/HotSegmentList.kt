/*
 * Gson model for one chapter's hot paragraphs: the chapter id, name and free flag plus its
 * HotSegmentBean list, with HotParagraphList.list holding one per chapter.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat

// 章节对应的段评
data class HotSegmentList(
    @SerializedName("SegmentList") val segmentList: List<HotSegmentBean>,
    @SerializedName("ChapterId") val chapterId: Long,
    @SerializedName("ChapterName") val chapterName: String,
    @SerializedName("IsFreeChapter") val isFreeChapter: Int
) {
    init {
        AppMethodBeat.i(143284)
        AppMethodBeat.o(143284)
    }
}
