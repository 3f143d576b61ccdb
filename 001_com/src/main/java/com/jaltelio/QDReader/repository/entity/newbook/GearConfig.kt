/*
 * Describes one gear with its coin counts, label, icon link and number.
 */
package com.jaltelio.QDReader.repository.entity.newbook

/**
 * BuyRatio alone has a default, 1f, so callers may omit it.
 */
data class GearConfig(
        var PackageNum: Long,
        //挡位对应的币数
        var CoinNum: Long,
        var ExpectCoinNum: Long,
        var ExposureNum: Long,
        //挡位名称
        var Label: String,
        //币图标对应连接
        var ImageUrl: String,
        //挡位编号
        var Gear: Int,
        var BuyRatio: Float = 1f)
