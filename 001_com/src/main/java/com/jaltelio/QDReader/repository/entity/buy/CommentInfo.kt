/*
 * Carries three comment counts and a hot-comment list; the list is nullable, so readers must
 * handle null.
 */
package com.jaltelio.QDReader.repository.entity.buy

data class CommentInfo(
        /**
         * 评论数
         */
        val ChapterReviewCnt: Int,
        /**
         * 段评数
         */
        val CvCnt: Int,
        /**
         * 点赞数
         */
        val MarkCnt: Int,
        /**
         * 热门评论
         */
        val HotCommentList: List<HotComment>?
)
