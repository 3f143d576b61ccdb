package com.jaltelio.QDReader.repository.entity

/**
 * The rows of a book's fans list, in order: the top fans, the user's own place on the list, and
 * the ranking. Adapters use the ordinal as the view type.
 */
enum class BookFansViewType {
    VIEW_TYPE_FANS_TOP,
    VIEW_TYPE_ON_LIST,
    VIEW_TYPE_RANK_LIST
}
