package com.jaltelio.QDReader.repository.entity

/**
 * No defaults, so all seven fields are required; Selected is Int, not Boolean.
 */
data class Gear(
    /**
     * 优惠券
     */
    var CouponText: String,
    /**
     * 挡位图标
     */
    var IconText: String,
    /**
     * 挡位点数
     */
    var Point: Int,
    /**
     * 价格
     */
    var Price: Int,
    /**
     * 是否选中
     */
    var Selected: Int,
    /**
     * 单位
     */
    var Unit: String,
    /**
     * <p>
     * 催更数
     */
    var UrgeAmount: Int
)
