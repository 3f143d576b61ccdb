/*
 * Gson model of an activity: id, action URL and start and end times, read from capitalized JSON
 * keys and defaulting to zero or empty when they are absent.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class ActivityInfo (
        @SerializedName("ActivityId")
        var activityId: Long = 0,
        @SerializedName("ActivityActionUrl")
        var activityUrl: String = "",
        @SerializedName("StartTime")
        var startTime: Long = 0,
        @SerializedName("EndTime")
        var endTime: Long = 0
)
