package com.jaltelio.QDReader.repository.entity.newuser

import com.google.gson.annotations.SerializedName

/**
 * One tip of the whole-book offer: showType is the moment it is for (2 after reading for
 * minutes, compared with the read time in ms; 3 when the book is closed).
 */
data class JudgeItem(
    @SerializedName("ShowType") val showType: Int = 0,
    @SerializedName("Minutes") val minutes: Long = 0,
    @SerializedName("Title") val title: String = ""
)
