/*
 * Holds mutable state for one fan list item and carries no JSON key mappings.
 */
package com.jaltelio.QDReader.repository.entity

/**
 * viewType starts as VIEW_TYPE_FANS_TOP, and bookFansInfoList is the only nullable list.
 */
data class BookFansMonthItem(
        var bookFansInfoList: MutableList<BookFansItem>? = ArrayList(),
        var topFansList: List<TopFansFrame> = ArrayList(),
        var viewType: BookFansViewType = BookFansViewType.VIEW_TYPE_FANS_TOP,
        var leagueMasterCount: Long = 0,
        var totalCount: Long = 0
)
