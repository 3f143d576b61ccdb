/*
 * Holds one parsed response as an immutable Gson model whose `SerializedName` annotations map
 * PascalCase JSON keys onto camelCase Kotlin properties. Other models nest inside it as `items`,
 * `cards` and two `TopicTask` lists.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Only `isNewUser` and `isFirstReBuy` lack defaults, so every Kotlin call to this constructor must
 * pass them. Other parameters fall back to zero, an empty string or an empty list. The lists start
 * as `mutableListOf()` but are exposed as read-only `List`.
 */
data class CallCardResult constructor(
    @SerializedName("IsBox") val isBox: Int = 0,
    @SerializedName("HasSSR") val hasSSR: Int = 0,
    @SerializedName("Num") val num: Long = 0,
    @SerializedName("UserId") val userId: Long = 0,
    @SerializedName("UserIcon") val userIcon: String = "",
    @SerializedName("NickName") val nickName: String = "",
    @SerializedName("ShareQRCodeUrl") val shareQRCodeUrl: String = "",
    @SerializedName("RewardImage") val rewardImage: String = "",
    @SerializedName("RewardRank") val rewardRank: Int = 0,
    @SerializedName("TopicImage") val topicImage: String = "",
    @SerializedName("TopicDetailActionUrl") val topicDetailActionUrl: String = "",
    @SerializedName("Items") val items: List<CardResultItem> = mutableListOf(),
    @SerializedName("Cards") val cards: List<CardItem> = mutableListOf(),
    @SerializedName("OldTopicTaskList") val oldTopicTaskList: List<TopicTask> = mutableListOf(),
    @SerializedName("TopicTaskList") val topicTaskList: List<TopicTask> = mutableListOf(),
    @SerializedName("IsNewUser") val isNewUser: Int,
    @SerializedName("IsFirstReBuy") val isFirstReBuy: Int,
    @SerializedName("SummonTenMark") val summonTenMark: String = "",
)
