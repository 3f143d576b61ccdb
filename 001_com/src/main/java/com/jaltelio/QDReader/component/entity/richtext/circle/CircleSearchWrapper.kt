/*
 * Gson maps a search response's TopicDataList JSON key onto topicList and its TotalCount key onto
 * totalCount. The list is nullable.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean

data class CircleSearchWrapper(
    @SerializedName("TopicDataList")
    var topicList: MutableList<PostMainBean>?,
    @SerializedName("TotalCount")
    var totalCount: Int
)
