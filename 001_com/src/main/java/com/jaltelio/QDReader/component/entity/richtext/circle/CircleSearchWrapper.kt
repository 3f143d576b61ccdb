package com.jaltelio.QDReader.component.entity.richtext.circle

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these from the TopicDataList and TotalCount keys. topicList is nullable for when the
 * list is absent.
 */
data class CircleSearchWrapper(
    @SerializedName("TopicDataList")
    var topicList: List<CirclePostMainBean>?,
    @SerializedName("TotalCount")
    var totalCount: Int
)
