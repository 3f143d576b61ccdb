/*
 * Contract for items that feedback can target, exposing an id, app id, type and algorithm string.
 */
package com.jaltelio.QDReader.repository.entity.feedback

interface IFeedbackData {
    fun getFbId(): Long
    /**
     * Implementers that don't override this report TYPE_BOOK.
     */
    fun getFbType(): Int {
        return TYPE_BOOK
    }

    fun getFbAppId(): Int

    fun getFbAlg(): String? {
        return ""
    }
    companion object {
        const val TYPE_BOOK = 1
        const val TYPE_POST = 2
        const val TYPE_BOOKLIST = 3
    }
}
