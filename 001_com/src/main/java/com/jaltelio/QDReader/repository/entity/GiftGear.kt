package com.jaltelio.QDReader.repository.entity

/**
 * No defaults, so all four fields are required when constructing.
 */
data class GiftGear(
    /**
     * 挡位图标
     */
    var IconText: String,
    /**
     * <p>
     * 挡位名称
     */
    var Name: String,
    /**
     * <p>
     * 价格
     */
    var Price: Int,
    /**
     * <p>
     * 点击提示语
     */
    var Toast: String
)
