package com.jaltelio.QDReader.repository.entity.dressup

import com.google.gson.annotations.SerializedName

/**
 * 背景设置信息
 */
data class SplashConfigTabBean(
    /**
     * 当前是否能使用背景
     */
    @SerializedName("CurrEnable")
    val currEnable: Int,
    /**
     * 最大数量限制
     */
    @SerializedName("MaxLimit")
    val maxLimit: Int,
    /**
     * 标签列表
     */
    @SerializedName("TagList")
    val tagList: List<TabTag>,
    /**
     * 简介跳转地址
     */
    @SerializedName("IntroActionUrl")
    val introActionUrl: String
)
