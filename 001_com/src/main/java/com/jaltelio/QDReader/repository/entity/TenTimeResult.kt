/*
 * Carries card draw results plus two nullable topic task lists; @Parcelize generates the
 * Parcelable code from these constructor properties, so it can travel between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TenTimeResult(
        /**
         * 卡牌抽奖结果
         */
        val cardResult: List<CardResultItem>,
        /**
         * 老任务测试
         */
        val oldTopicTaskList: List<TopicTask>?,
        /**
         * 新任务测试
         */
        val topicTaskList: List<TopicTask>?
) : Parcelable
