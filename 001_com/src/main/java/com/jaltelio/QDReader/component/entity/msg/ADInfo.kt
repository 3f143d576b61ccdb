/*
 * Immutable record of one announcement, read through Gson, with each property bound to the
 * capitalized JSON key in its SerializedName annotation.
 */
package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

/**
 * Only name and text have constructor defaults; beginTime and endTime, both Long, bound when the
 * announcement is shown.
 */
data class ADInfo(
        //ID
        @SerializedName("Id")
        val id: Long,
        //公告类型Id
        @SerializedName("TypeId")
        val typeId: Int,
        //公告名
        @SerializedName("Name")
        val name: String = "",
        //公告内容文字
        @SerializedName("Text")
        val text: String = "",
        @SerializedName("Limit")
        val limit: Int,
        //开始显示时间
        @SerializedName("BeginTime")
        val beginTime: Long,
        //结束显示时间
        @SerializedName("EndTime")
        val endTime: Long
)
