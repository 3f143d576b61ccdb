/*
 * Finds where book names occur in a plain text and maps each book item to the start offsets it
 * claims. Items are handled in list order, and each character of the text can belong to at most
 * one item. An earlier item therefore keeps an overlapping span over later ones. A null list gives
 * an empty map, and items with a null or empty name are skipped.
 */
package com.jaltelio.richtext.util

import com.jaltelio.QDReader.repository.entity.LinkBookItem
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.Arrays

class BookHerfHelper {

    companion object {

        /**
         * 根据书名搜索书籍
         * */
        @JvmStatic
        fun searchAttachLocation(plainText: String,
                          descendingLinkBookItems: List<LinkBookItem>?): Map<LinkBookItem, List<Int>> {
            AppMethodBeat.i(122154);
            if(descendingLinkBookItems != null) {
                // Which book item occupies each character of the text
                val usedArray = arrayOfNulls<LinkBookItem?>(plainText.length)
                Arrays.fill(usedArray, null)
                descendingLinkBookItems.forEach { bookItem ->
                    if(!bookItem.bookName.isNullOrEmpty()) {
                        val indexes = mutableListOf<Int>()
                        var index = -1
                        var fromIndex = 0
                        // Collects non-overlapping occurrences: after a hit the search resumes
                        // past the name, so "aa" in "aaaa" gives offsets 0 and 2.
                        while (fromIndex < plainText.length) {
                            index = plainText.indexOf(bookItem.bookName!!, fromIndex)
                            if (index != -1) {
                                indexes.add(index)
                                fromIndex = index + (bookItem.bookName?.length ?: 0)
                            } else {
                                break
                            }
                        }
                        // An occurrence is taken only when its first and last characters are still
                        // free; the characters between them are not checked.
                        indexes.filter {
                            usedArray[it] == null && usedArray[it + (bookItem.bookName?.length ?: 0) - 1] == null
                        }.forEach { index ->
                            for (i in index until index + (bookItem.bookName?.length ?: 0)) {
                                usedArray[i] = bookItem
                            }
                        }
                    }
                }
                val result = HashMap<LinkBookItem, MutableList<Int>>()
                var index = 0
                while (index < usedArray.size) {
                    val bookItem = usedArray[index]
                    if (bookItem != null) {
                        if (!result.containsKey(bookItem)) {
                            result[bookItem] = mutableListOf()
                        }
                        result[bookItem]!!.add(index)
                        // Skips past the rest of the claimed name so each occurrence is recorded
                        // once; e.g. "abcabc" with name "abc" yields offsets [0, 3].
                        index += bookItem.bookName!!.length - 1
                    }
                    index++
                }
                var resultMap = result
                AppMethodBeat.o(122154);
                return resultMap
            }
            var resultMap = emptyMap<LinkBookItem, List<Int>>()
            AppMethodBeat.o(122154);
            return resultMap
        }
    }
}
