package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * No defaults, so all six fields are required; hasReceived is Int, not Boolean. The serialized
 * keys stay upper case (GraduateTxt, ButtonTxt, ...).
 */
data class GraduationDetail(
    /**
     * <p>
     * 奇点里程碑达成详情 中展示的毕业文案
     */
    @SerializedName("GraduateTxt")
    var graduateTxt: String,
    /**
     * <p>
     * 阅读时长徽章icon
     */
    @SerializedName("BadgeTxtIcon")
    var badgeTxtIcon: String,
    /**
     * <p>
     * 按钮文案
     */
    @SerializedName("ButtonTxt")
    var buttonTxt: String,
    /**
     * <p>
     * 按钮提示文案
     */
    @SerializedName("ButtonTip")
    var buttonTip: String,
    /**
     * <p>
     * 帮助页面跳转地址
     */
    @SerializedName("HelpActionUrl")
    var helpActionUrl: String,
    /**
     * <p>
     * 是否领取徽章累计阅读时长勋章
     */
    @SerializedName("HasReceived")
    var hasReceived: Int
)
