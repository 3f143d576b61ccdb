package com.jaltelio.QDReader.repository.entity

/**
 * One row of a "look for" post as its detail page shows it. The post's content rows carry
 * itemType 1 (text), 2 (image) or 3 (video); the rows around them carry viewType 4 (title),
 * 5 (author), 6 (footer with the reply count) or 7 (tag). postContentType is whichever of the two
 * the row has, and the page reads each row's fields under the names it shows them by.
 */
data class BookPostItem(
    val viewType: Int = 0,
    val itemType: Int = 0,
    val text: String = "",
    val post_picUrl: String = "",
    val post_width: Int = 0,
    val post_height: Int = 0,
    val videoId: Long = 0L,
    val videoUrl: String = "",
    val videoCover: String = "",
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val videoStatus: Int = 0,
    val title: String = "",
    val bookCircleId: Long = 0L,
    val postId: Long = 0L,
    val userName: String = "",
    val userImg: String = "",
    val likeCount: Int = 0,
    val commentCount: Int = 0
) {
    /** The banner position the post was opened from. */
    var position: Int = 0

    var qdBookId: Long = 0L

    val postContentType: Int
        get() = if (viewType != 0) viewType else itemType

    val content: String
        get() = text

    val imgUrl: String
        get() = post_picUrl

    val tvTitle: String
        get() = title

    val circleId: Long
        get() = bookCircleId

    val totalCount: Int
        get() = commentCount
}
