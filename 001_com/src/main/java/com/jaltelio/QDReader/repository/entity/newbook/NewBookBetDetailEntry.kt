package com.jaltelio.QDReader.repository.entity.newbook

/**
 * 追书人详情
 */
data class NewBookBetDetailEntry(
        var Title: String, // 追书人详情
        var HelpActionUrl: String, // 帮助问号
        var NewBookBetDetailBookInfoData: NewBookBetDetailBookInfoData, // 书籍信息
        var NewBookBetDetailData: NewBookBetDetailData, // 投注信息
        var NewBookBetDetailRecordData: NewBookBetDetailRecordData // 投注纪录
)
