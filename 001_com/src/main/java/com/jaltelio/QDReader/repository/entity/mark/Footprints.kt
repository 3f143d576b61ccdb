package com.jaltelio.QDReader.repository.entity.mark

import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean

/**
 * 足迹
 */
data class Footprints(
        val Id: Long = 0,
        val BeginParagraphId: Int = 0,
        val BeginIndex: Int = 0,
        val EndParagraphId: Int = 0,
        val EndIndex: Int = 0,
        val Content: String = "",
        val RefferContent: String = "",
        val ChapterId: Long = 0,
        val ChapterName: String = "",
        val Category: Int = 0,
        val AudioRoleId: Long = 0,
        val AudioTime: Int = 0,
        val AudioUrl: String = "",
        val ParagraphId: Int = -2,//默认-2
        val RootReviewId: Long = 0,
        val CreateTime: Long = 0,
        val AuditInfo: UGCAuditInfoBean?
)
