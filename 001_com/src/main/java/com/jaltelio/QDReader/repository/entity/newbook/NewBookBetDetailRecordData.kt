/*
 * Holds one bet record: coupons and beans staked, when it was created and granted, and amounts
 * won.
 */
package com.jaltelio.QDReader.repository.entity.newbook

/**
 * Each amount comes as a pair, with coupons in the Package fields and beans in the Coin fields.
 */
data class NewBookBetDetailRecordData(
        var BetPackageNum: Int, // 下注书券数量
        var BetCoinNum: Int, // 下注书豆数量
        var Createtime: Long, // 时间
        var Granttime: Long, // 发放时间
        var RewardPackageNum: Int, // 中奖书券数量
        var RewardCoinNum: Int // 中奖书豆数量
)
