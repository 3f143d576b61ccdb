package com.jaltelio.QDReader.repository.entity.dressup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  开机皮肤
 */
data class BootPaper(
    /**
     * 领取接口URL
     */
    @SerializedName("GetActionUrl")
    val getActionUrl: String,
    /**
     * 标签文案
     */
    @SerializedName("IconText")
    val iconText: String,
    /**
     * 皮肤图片url
     */
    @SerializedName("ImageUrl")
    val imageUrl: String,
    /**
     * 皮肤预览图片url
     */
    @SerializedName("PreImageUrl")
    val preImageUrl: String,
    /**
     * 是否有深色图标
     */
    @SerializedName("IsDarkLogo")
    val isDarkLogo: Int,
    /**
     * 是否已经领取
     */
    @SerializedName("IsObtain")
    var isObtain: Int,
    /**
     * 是否已经使用
     */
    @SerializedName("IsUsed")
    var isUsed: Int,
    /**
     * 皮肤名字
     */
    @SerializedName("Name")
    val name: String,
    /**
     * 皮肤id
     */
    @SerializedName("PaperId")
    val paperId: Long
) : Serializable
