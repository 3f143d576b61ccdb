/*
 * Gson model of one video with its address, cover, pixel size, description, review status and
 * length.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Duration is read as a Double, so a fractional length keeps its fraction, while width and height
 * are whole-number Ints.
 */
data class FollowTypeVideo(
    //视频id
    @SerializedName("VideoId")
    val videoId: Long,
    // 视频地址
    @SerializedName("VideoUrl")
    val videoUrl: String?,
    // 视频封面地址
    @SerializedName("VideoCover")
    val videoCover: String?,
    // 视频宽度
    @SerializedName("VideoWidth")
    val videoWidth: Int,
    // 视频高度
    @SerializedName("VideoHeight")
    val videoHeight: Int,
    // 视频描述
    @SerializedName("VideoDesc")
    val videoDesc: String?,
    // 视频审核状态
    @SerializedName("VideoStatus")
    val videoStatus: Int,
    //视频时长
    @SerializedName("Duration")
    val duration: Double,
)
