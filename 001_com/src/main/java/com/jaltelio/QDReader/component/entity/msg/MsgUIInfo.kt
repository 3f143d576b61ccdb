/*
 * Maps a message type Id, kept as a String, to an Int notice mode that defaults to 0.
 */
package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

data class MsgUIInfo (
        //消息类型Id
        @SerializedName("TypeId")
        val typeId: String,
        //处理模式
        @SerializedName("NoticeMode")
        val noticeMode: Int = 0
)
