package com.jaltelio.QDReader.repository.entity.dressup

import com.google.gson.annotations.SerializedName

/**
 * 标签tag实体
 */
data class TabTag(
    /**
     * 标签id
     */
    @SerializedName("TagId")
    val tagId: Long,
    /**
     * 标签名字
     */
    @SerializedName("TagName")
    val tagName: String
)
