/*
 * Holds a book's latest-update summary parsed from JSON, with Gson mapping each capitalized key
 * onto a field, and is Parcelable so it can travel between Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChapterInfo(
    @SerializedName("LastChapterUpdateTime")
    val lastChapterUpdateTime: Long = 0,
    @SerializedName("LastUpdateChapter")
    val lastUpdateChapter: String = "",
    @SerializedName("LastUpdateChapterID")
    val lastUpdateChapterID: Long = 0,
    @SerializedName("LastUpdateChapterName")
    val lastUpdateChapterName: String = "",
    @SerializedName("LastVipChapterUpdateTime")
    val lastVipChapterUpdateTime: Long,
    @SerializedName("LastVipUpdateChapterId")
    val lastVipUpdateChapterId: Long,
    @SerializedName("LastVipUpdateChapterName")
    val lastVipUpdateChapterName: String = "",
    @SerializedName("TotalChapterCount")
    val totalChapterCount: Int = 0
) : Parcelable
