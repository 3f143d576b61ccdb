/*
 * Bundles a book's word count, its comment statistics and a list of ReadBuyAd entries.
 */
package com.jaltelio.QDReader.repository.entity.buy

data class BuyCommentInfoData(
        /**
         * 本书字数
         */
        val WordsCnt: Long,
        val CommentInfo: CommentInfo,
        /**
         * 默认值为空列表，非null类型
         */
        val AdvList: List<ReadBuyAd> = ArrayList()
)
