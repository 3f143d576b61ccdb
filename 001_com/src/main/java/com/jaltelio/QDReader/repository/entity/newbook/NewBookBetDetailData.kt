package com.jaltelio.QDReader.repository.entity.newbook

/**
 * All fields are non-null and have no defaults, so every value must be supplied on construction,
 * including the Int status flags.
 */
data class NewBookBetDetailData(
        var Title: String, // 当前状态名字
        var SubTitle: String, // 副标题
        var DescBet: String, // 下注描述
        var DescInvest: String, // 投注描述
        var PackageTotalNum: Int, // 书券总数
        var CoinTotalNum: Int, // 书豆总数
        var BetOnNum: Int, // 本人书券下注次数
        var BetNotOnNum: Int, // 本人书豆下注次数
        var UserInvestNum: Int, //用户书券投注数
        var UserInvestAgainNum: Int, //用户书豆投注数
        var Timeout: Long, // 超时时间
        var IsBox: Int, // IsBox 是否红包箱
        var Status: Int, // 状态
        var BetFlag: Int // 投注状态
)
