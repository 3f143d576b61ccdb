package com.jaltelio.QDReader.repository.entity.chaptercomment

import java.io.Serializable

// 划线分享
data class MarkShareItem(
    /**
     * 书id
     */
    val bookId: Long,
    /**
     * 书名
     */
    val bookName: String?,
    /**
     * 章节id
     */
    val chapterId: Long,
    /**
     * 评论所在章节名
     */
    val chapterName: String?,
    val createTime: Long,
    /**
     * 写评论的用户名
     */
    val nickName: String?,
    /**
     * 写评论的用户头像
     */
    val userHeadImg: String?,
    /**
     * 划线内容或评论内容
     */
    val content: String?,
    /**
     * 划线的reviewId
     */
    val reviewId: Long,
    /**
     * 作者名字
     */
    val authorName: String?,
    /**
     * 圈子ID
     */
    val circleId: Long
) : Serializable
