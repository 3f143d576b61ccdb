/*
 * Describes one mark as a text span from a start paragraph offset to an end paragraph offset, with
 * quoted text and chapter details.
 */
package com.jaltelio.QDReader.repository.entity.mark

/**
 * Every field defaults to zero or empty, so the class builds with no arguments.
 */
data class Mark(
    var Rid: Long = 0,
    var JsonContent: String = "",
    var Id: Long = 0,
    var BeginParagraphId: Int = 0,
    var BeginIndexInParagraph: Int = 0,
    var EndParagraphId: Int = 0,
    var EndIndexInParagraph: Int = 0,
    var RefferContent: String = "",
    var CreateTime: Long = 0,
    var ChapterId: Long = 0,
    var ChapterName: String = "",
    var Cbid: Long = 0
)
