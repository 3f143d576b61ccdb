package com.jaltelio.QDReader.repository.entity

/**
 * No defaults, so all six fields are required; HasReceived is Int, not Boolean.
 */
data class GraduationDetail(
    /**
     * <p>
     * 奇点里程碑达成详情 中展示的毕业文案
     */
    var GraduateTxt: String,
    /**
     * <p>
     * 阅读时长徽章icon
     */
    var BadgeTxtIcon: String,
    /**
     * <p>
     * 按钮文案
     */
    var ButtonTxt: String,
    /**
     * <p>
     * 按钮提示文案
     */
    var ButtonTip: String,
    /**
     * <p>
     * 帮助页面跳转地址
     */
    var HelpActionUrl: String,
    /**
     * <p>
     * 是否领取徽章累计阅读时长勋章
     */
    var HasReceived: Int
)
