/*
 * Orders elements by BookInfoTag tagType using compareValues, which puts null elements or null
 * tagTypes first.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import com.jaltelio.QDReader.repository.entity.BookInfoTag

import java.util.Comparator

import kotlin.comparisons.compareValues

class TagTypeComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o1 as BookInfoTag?)?.tagType, (o2 as BookInfoTag?)?.tagType)
    }

}
