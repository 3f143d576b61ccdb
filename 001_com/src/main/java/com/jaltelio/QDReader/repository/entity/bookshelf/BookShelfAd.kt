package com.jaltelio.QDReader.repository.entity.bookshelf

/**
 * 功能：书架广告位数据
 */
data class BookShelfAd(
    var Image: String? = "",
    var Title: String? = "",
    var UserId: Long = 0,
    var ReadStatus: String? = "",
    var LeftText: String? = "",
    var BottomText: String? = "",
    var ActionUrl: String? = "",
    var ActivityId: String? = "",
    var Show: String? = "",
) {

}
