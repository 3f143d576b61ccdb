package com.jaltelio.QDReader.repository.entity.buy

/**
 * 阅读页_购买抽屉_上部广告 DTO
 */
data class ReadBuyAd(
        val Tips: String? = null,
        val ActionUrl: String? = null,
        val ImageUrl: String? = null
)
