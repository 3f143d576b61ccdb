/*
 * Holds one story as Gson parses it from JSON, keyed by the SerializedName names, with its author
 * as a nested UserItem and its topics as a list of TopicItem; isCapsule has no SerializedName, so
 * Gson maps it by field name.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class StoryItem(
    @SerializedName("ActionUrl")
    var actionUrl: String? = null,

    @SerializedName("Title")
    var title: String? = null,

    @SerializedName("Content")
    var content: String? = null,

    @SerializedName("UserInfo")
    var userInfo: UserItem? = null,

    @SerializedName("StoryId")
    var storyId: Long = 0,

    @SerializedName("LikeCount")
    var likeCount: Long = 0,

    @SerializedName("CommentCount")
    var commentCount: Long = 0,

    @SerializedName("ImgUrl")
    var imgUrl: String? = null,

    @SerializedName("TopicList")
    var topicList: MutableList<TopicItem> = arrayListOf(),

    var isCapsule: Boolean = false
)
