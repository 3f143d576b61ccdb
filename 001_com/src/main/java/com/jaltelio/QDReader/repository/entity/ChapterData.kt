/*
 * Holds one chapter's id, name, volume and time, read by Gson from capitalized JSON keys, plus a
 * local selection flag.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * isSelect has no SerializedName, so Gson maps it only by its own field name.
 */
data class ChapterData(
    @SerializedName("ChapterId")
    val chapterId: Long = 0L,
    @SerializedName("ChapterName")
    val chapterName: String? = null,
    @SerializedName("VolumeId")
    val volumeId: Long = 0L,
    @SerializedName("VolumeName")
    val volumeName: String? = null,
    @SerializedName("Time")
    val time: Long = 0L,
    var isSelect : Boolean = false
)
