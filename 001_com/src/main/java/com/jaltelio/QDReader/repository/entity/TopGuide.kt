/*
 * Wraps a guide payload of books, circles and topics parsed from JSON; isValidate tells whether it
 * has content.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.dynamic.MyFollowTopicBean

/**
 * 通过isValidate判断数据是否可用
 */
data class TopGuide(@SerializedName("HasMoreUrl")
                    val hasMoreUrl: String?,
                    @SerializedName("TopBookList")
                    val topBookList: TopBookList?,
                    @SerializedName("TopCircles")
                    val topCircles: List<TopCircle>?,
                    @SerializedName("TopicList")
                    val topicList: List<MyFollowTopicBean.TopicListBean>?) {

    /**
     * 当topBookList的bookIdList不为空或者topCircles不为空时,返回数据有效
     */
    fun isValidate(): Boolean {
        // A null topBookList or an empty bookIdList falls through to the circle check.
        if (topBookList != null && !topBookList?.bookIdList.isNullOrEmpty())
            return true
        // topicList and hasMoreUrl never affect validity, so a topics-only payload returns false.
        if (topCircles != null && topCircles.size > 0)
            return true
        return false
    }
}
