/*
 * Mutable data for buying into a new book: its type, titles, help URLs, balance data, users' bets
 * and GearConfig entries.
 */
package com.jaltelio.QDReader.repository.entity.newbook

/**
 * Only SubTitle and HelpActionUrl may be null, and no property has a default, so every one must be
 * passed.
 */
data class NewBookBuyConfigEntry(var Type: Int,         //标识新书类型
                                 var Title: String,       //标题
                                 var SubTitle: String?,
                                 var HelpActionUrl: String?,
                                 var CoinHelpActionUrl: String,
                                 var BalanceData: BalanceData,
                                 var UserBetList: List<UserBet>, //投票用户数据
                                 var GearConfigList: List<GearConfig>)
