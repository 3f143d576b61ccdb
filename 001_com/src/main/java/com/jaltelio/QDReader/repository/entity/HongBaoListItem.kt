/*
 * Gson model for one hongbao list entry: ids, book name, message, signature, creation time,
 * creator info, and integer IsVideo, Status and Type codes. Every property has a default, so
 * Kotlin emits a no-arg constructor and absent keys stay 0 or null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class HongBaoListItem(
    @SerializedName("BookId")
    val bookId: Long = 0L,
    @SerializedName("BookName")
    val bookName: String? = null,
    @SerializedName("HongbaoId")
    val hongbaoId: Long = 0L,
    @SerializedName("HongbaoMessage")
    val hongbaoMessage: String? = null,
    @SerializedName("IsVideo")
    val isVideo: Int = 0,
    @SerializedName("Signature")
    val signature: String? = null,
    @SerializedName("Status")
    val status: Int = 0,
    @SerializedName("TimeOfCreateHongbao")
    val timeOfCreateHongbao: Long = 0L,
    @SerializedName("Type")
    val type: Int = 0,
    @SerializedName("UserInfoOfCreateHongbao")
    val userInfo: UserInfo? = null
)
