/*
 * Holds the data for sharing a topic card, filled from JSON through the SerializedName keys: the
 * posting user, the topic, linked books and cards, the QR-code share and reward links, and a list
 * of share entries.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName

/**
 * Each key maps to one read-only property; only bookName, shareTitle and shareStr are nullable,
 * and they default to null when left out of the constructor.
 */
data class TopicCardShareBean(
        @SerializedName("Title")
        val title: String,
        @SerializedName("UserId")
        val userId: Int,
        @SerializedName("UserIcon")
        val userIcon: String,
        @SerializedName("UserName")
        val userName: String,
        @SerializedName("TopicId")
        val topicId: Long,
        @SerializedName("TopicName")
        val topicName: String,
        @SerializedName("Books")
        val Books: List<Book>,
        @SerializedName("Cards")
        val cardList: List<Card>,
        @SerializedName("QRCodeShareUrl")
        val qrCodeShareUrl: String,
        @SerializedName("RewardUrl")
        val rewardUrl: String,
        @SerializedName("Shares")
        val shareList: List<Share>,
        @SerializedName("BookName")
        val bookName: String? = null,
        @SerializedName("ShareTitle")
        val shareTitle: String? = null,
        @SerializedName("ShareStr")
        val shareStr: String? = null
) {
}
