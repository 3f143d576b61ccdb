/*
 * Gson maps one activity icon entry from JSON into its type code, icon URL, action URL and a start
 * and end time.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class ActivityIconBean(
        @SerializedName("Type") val type: Int,// int  图标种类
        @SerializedName("Icon") val icon: String,       //   string	  icon url
        @SerializedName("Actionurl") val actionUrl: String,// string
        @SerializedName("StartTime") val startTime: Long,// int64
        @SerializedName("EndTime") val endTime: Long,// int64
)
