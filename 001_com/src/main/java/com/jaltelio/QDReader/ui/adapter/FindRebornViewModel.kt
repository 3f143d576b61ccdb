/*
 * Mutable holder for one card's display data: cardType is fixed when the object is built, and
 * every other field is a var with a default, filled in after construction and read back later. It
 * has no methods, so nothing links which fields are set to a given type.
 */
package com.jaltelio.QDReader.ui.adapter

import com.jaltelio.QDReader.repository.entity.FindBean

class FindRebornViewModel(val cardType: Int) {
    /**
     * Starts at -1 and is separate from cardType, so it stays -1 until assigned.
     */
    var type: Int = -1                          // 卡片类型
    var position: Int = 0

    // common
    var title: String? = null                   // 卡片标题
    var wideOperationImageUrl: String? = null
    var actionUrl: String? = null
    var postContent: String? = null
    var userIcon: String? = null
    var userName: String? = null
    var likeStatus: Int = 0
    var commentCount: Int = 0
    var likeCount: Int = 0
    var col: String? = null
    var did: String? = null
    var bookIDs: List<String>? = null
    var userId: Long = 0
    var resourceType: Int = -1
    /**
     * Defaults to -1, unlike userId's 0, so a check for unset must compare against -1 here.
     */
    var resourceId: Long = -1
    var targetId: Long = -1

    //text
    var tag: String? = null
    var linkText: String? = null
    var linkUrl: String? = null
    var mediaType: Int = 0
    var mediaUrl: String? = null

    // 图片卡片
    var imageUrls: List<String>? = null                 // image list
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    // 转发
    var forwardData: FindBean.FeedsItemsBean.DataBeanX.ForwardData? = null
    var negativeReportList: List<FindBean.FeedsItemsBean.DataBeanX.NegativeReportData>? = null
    var isNegative: Boolean = false

    // headItems
    var headItems: List<FindBean.HeadItemsBean>? = null
    var adItems: List<FindBean.HeadItemsBean>? = null
    /**
     * A MutableList, so callers can edit it in place, unlike the read-only List fields.
     */
    var bannerItems: MutableList<FindBean.BannerItemBean>? = null

    // filter
    var filterConf : MutableList<FindBean.FilterConfBean>? = null
    var backgroundStyle: Int = 0

    // 图集
    var subTitle: String? = null
    var commentActionUrl: String? = null
    var bgImageLoaded: String? = null
    var tagIconUrl: String? = null

    var spDataType: String? = null

    /**
     * Defaults to an empty string rather than null, unlike spdid, but it can still be set to null.
     */
    var abTest: String? = ""
    var ex1: String? = ""
    var ex2: String? = ""
    var spdid: String? = null

}
