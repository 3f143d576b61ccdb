package com.jaltelio.QDReader.component.entity.msg

import com.google.gson.annotations.SerializedName

//系统消息类型定义
data class TypeInfo (
        @SerializedName("Type")
        val type: Int,
        @SerializedName("Name")
        val name: String
)
