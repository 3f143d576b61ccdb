/*
 * Bundles a buyChapter id array with a list of chapter items; both default to empty.
 */
package com.jaltelio.QDReader.repository.entity.midpage

import com.jaltelio.QDReader.repository.entity.ChapterItem

data class BookChapterConcat(val buyChapter: LongArray=LongArray(0),
                             val chapterItems:MutableList<ChapterItem> = ArrayList())
