/*
 * Sorts BookItems newest SortTime first, and sets each compared item's Status to -1 along the way.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.BookItem

class SortTimeComparator : Comparator<BookItem> {
    override fun compare(o: BookItem?, o1: BookItem?): Int {
        o1?.Status = -1
        val lSortTimeTwo = o1?.SortTime
        o?.Status = -1
        val lSortTimeOne = o?.SortTime
        // Passing the arguments in reverse gives descending order, and null items or times sort
        // last.
        return compareValues (lSortTimeTwo, lSortTimeOne)
    }
}
