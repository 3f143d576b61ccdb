package com.jaltelio.QDReader.repository.entity.chaptercomment

import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.tencent.matrix.trace.core.AppMethodBeat

class HotSegmentBean : ChapterItem() {
    var AudioCount = 0
    var AudioRoleId: Long = 0
    var AudioTime = 0
    var BeginIndex = 0
    var BeginParagraphId: Long = 0
    var Category = 0
    var CommentCount = 0
    var CreateTime: Long = 0
    var EndIndex = 0
    var EndParagraphId = 0
    var Id: Long = 0
    var IsFreeChapter = 0
    var MarkCount = 0
    var ParagraphId: Long = 0
    var RootReviewId: Long = 0
    var UserId: Long = 0
    /**
     * 内容，段首段尾正常下来的时候，这个字段是有值的
     */
    var Content = ""
        set(value) {
            // Each setter wraps the write in an i/o pair under its own ID; keep the two IDs equal.
            AppMethodBeat.i(143522)
            field = value
            AppMethodBeat.o(143522)
        }
    /**
     * 内容，截取段首段尾的时候，这个字段才有值
     */
    var RefferContent = ""
        set(value) {
            AppMethodBeat.i(143523)
            field = value
            AppMethodBeat.o(143523)
        }
    var AudioUrl = ""
        set(value) {
            AppMethodBeat.i(143524)
            field = value
            AppMethodBeat.o(143524)
        }
    var UserImg = ""
        set(value) {
            AppMethodBeat.i(143525)
            field = value
            AppMethodBeat.o(143525)
        }
    /**
     * Starts as an empty AuditInfoBean rather than null.
     */
    var AuditInfo = AuditInfoBean()
        set(value) {
            AppMethodBeat.i(143526)
            field = value
            AppMethodBeat.o(143526)
        }

    init {
        AppMethodBeat.i(143527)
        AppMethodBeat.o(143527)
    }
}
