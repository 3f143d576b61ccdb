/*
 * Root of the new-user must-read page, with one nullable section per JSON key; each section class
 * sets its own type from the constants below, numbered 1 to 6.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadBean {

    @SerializedName("MustRead")
    var newUserMustReadBookBannerBean: NewUserMustReadBookBannerBean? = null

    @SerializedName("CategoryInfo")
    var newUserMustReadCategoryListBean: NewUserMustReadCategoryListBean? = null

    /**
     * The FreshManTitle key holds the gift section.
     */
    @SerializedName("FreshManTitle")
    var newUserMustReadGiftBean: NewUserMustReadGiftBean? = null

    @SerializedName("RankInfo")
    var newUserMustReadRankListBean: NewUserMustReadRankListBean? = null

    /**
     * This list takes type 5, the title layout; type 6 goes to NewUserMustReadRecomBookBean, which
     * no field of this class holds.
     */
    @SerializedName("RecommendBookInfo")
    var newUserMustReadRecomListBean: NewUserMustReadRecomListBean? = null
}

/**
 * 大图Banner的布局
 */
const val NEWUSER_MUSTREAD_TYPE_BOOK_BANNER = 1
/**
 * 新人礼的布局
 */
const val NEWUSER_MUSTREAD_TYPE_GIFT = 2
/**
 * 榜单的布局
 */
const val NEWUSER_MUSTREAD_TYPE_RANK_LIST = 3
/**
 * 分类的布局
 */
const val NEWUSER_MUSTREAD_TYPE_CATEGORY = 4
/**
 * 推荐的布局的标题
 */
const val NEWUSER_MUSTREAD_TYPE_RECOMMENDATION_TITLE = 5
/**
 * 推荐的布局
 */
const val NEWUSER_MUSTREAD_TYPE_RECOMMENDATION_BOOK = 6
