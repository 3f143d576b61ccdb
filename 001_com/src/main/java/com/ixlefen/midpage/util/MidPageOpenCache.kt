/*
 * Mutable record of which mid page to open and where it sits: the book, chapter and mid-page ids,
 * the start and end positions within the page, and two flags. All fields default to zero or false,
 * and toString prints them under its own fixed label.
 */
package com.ixlefen.midpage.util

data class MidPageOpenCache(
        var bookId: Long = 0L,
        var chapterId: Long = 0,// 章节id
        var midPageId: Long = 0,
        var pageStartPosition: Int = 0,// 弹页位于该页起始位置
        var pageEndPosition: Int = 0,// 弹页位于该页结束位置
        var isNeedOpenMidPage: Boolean = false, // 是否要打开弹页
        var isSingleMidPageNoChapterId: Boolean = false // 单弹页是否没有chapterId
) {
    override fun toString(): String {
        return "MidPageOpenActionUrlCache(bookId=$bookId, chapterId=$chapterId, midPageId=$midPageId, pageStartPosition=$pageStartPosition, pageEndPosition=$pageEndPosition, isNeedOpenMidPage=$isNeedOpenMidPage, isSingleMidPageNoChapterId=$isSingleMidPageNoChapterId)"
    }
}
