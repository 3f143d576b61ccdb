/*
 * Gson model extending a paragraph-comment list entry with the chapter, time and book fields of
 * one comment.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.StringUtils2
import com.tencent.matrix.trace.core.AppMethodBeat

class GodChapterCommentBean : NewParagraphCommentListBean.DataListBean() {

    @SerializedName("ChapterId")
    var chapterId: Long = 0

    @SerializedName("ChapterName")
    var chapterName: String? = null
        get() {
            AppMethodBeat.i(142925)
            // Trims what StringUtils2.blankToEmpty returns, so " Ch 1 " reads as "Ch 1".
            val s = StringUtils2.blankToEmpty(field).trim()
            AppMethodBeat.o(142925)
            return s
        }

    @SerializedName("ExcellentTime")
    var excellentTime = 0L
    var timeGroupId = 0L
    var qdBookId: Long = 0
}
