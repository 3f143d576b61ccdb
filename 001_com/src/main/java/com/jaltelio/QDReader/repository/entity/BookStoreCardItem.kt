/*
 * Holds one bookstore card that Gson builds from server JSON, where the field "Data" is kept as a
 * raw JsonObject. After deserialization, buildWrapper reads cardType and parses that raw object
 * into one of the typed payload fields, leaving the others at their defaults. For several source
 * types it also rewrites cardType in place, based on style. Callers should therefore read cardType
 * only after buildWrapper has run, and run it only once, because a second call dispatches on the
 * rewritten value.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.jaltelio.QDReader.component.util.AttemptResult
import java.util.ArrayList

/**
 * The annotated fields map JSON keys. The unannotated payload fields near the end are filled by
 * buildWrapper from jsonObject.
 */
data class BookStoreCardItem(
    @SerializedName("CardType")

    var cardType: Int = 0,
    @SerializedName("CardId")

    val cardId: Long = 0,
    @SerializedName("ColumnName")

    val colName: String? = null,
    @SerializedName("Title")

    var title: String? = null,
    //书单标签 tag信息
    @SerializedName("TagId")
    var tagId: Long = 0,
    @SerializedName("TagName")
    var tagName: String = "",
    @SerializedName("FeedBackUrl")
    var feedBackUrl: String = "",
    @SerializedName("TagDesc")
    var tagDesc: String = "",
    @SerializedName("isCollect")
    var tagCollectStatus: Int = 0,
    @SerializedName("ActionUrl")

    val actionUrl: String? = null,
    @SerializedName("ActionText")

    val actionText: String? = null,
    @SerializedName("AtmosphereImgUrl")

    val atmosphereImgUrl: String? = null,
    @SerializedName("StrategyIds")

    val strategyIds: String? = null,
    @SerializedName("Style")
    var style: Int = 0,
    @SerializedName("drawerId")
    var drawerId: Int = 0,//具体底纹id
    @SerializedName("drawerType")

    var drawerType: Int = 0,
    @SerializedName("Intell")

    val intell: Int = 0,
    @SerializedName("WeekDesc")

    val weekDesc: String? = null,
    @SerializedName("EndTime")

    val endTime: Long = 0,
    @SerializedName("Data")

    val jsonObject: JsonObject? = null,

    var bookListData: BookListData? = null,
    var bannerListData: BannerListData? = null,
    var dynamicButtonData: DynamicButtonData? = null,
    var rankData: RankDataWrap? = null,
    var rankDataSingle: RankData? = null,
    var hotTagData: HotTagDataWrap? = null,
    var broadcastData: BroadcastData? = null,
    var bookTagItems: MutableList<BookLabelItem>? = ArrayList(),
    var topicRankData: TopicRankList? = null,
    var topicStoryList: TopicStoryList? = null,
    var storyCreationData: CreationItem? = null,
    var topicRecommendData: TopicRecommendList? = null
) {
    // 解析失败时返回 null
    private inline fun <reified T> JsonObject.fromJsonObject(): T? {
        var value: T? = null
        var error: Throwable? = null
        try {
            // The anonymous TypeToken subclass captures the reified T, so Gson receives T's full
            // generic type. The raw tree is turned back into text with toString() and then parsed
            // again as T.
            value = Gson().fromJson<T>(toString(), object : TypeToken<T>() {}.type)
        } catch (e: Throwable) {
            error = e
        }
        // Both the parsed value and any caught error go into AttemptResult, but only its value
        // reaches the caller. The error is not passed on from here.
        return AttemptResult(value, error).value
    }

    // Does nothing when jsonObject is null, so both the payload fields and cardType stay unchanged
    // in that case.
    fun buildWrapper() {
        jsonObject?.let {
            when (cardType) {
                // Types 1 and 2 share banner parsing and keep their original cardType.
                1, 2 -> {
                    bannerListData = it.fromJsonObject<BannerListData>()
                }
                3 -> { //运营位
                    dynamicButtonData = it.fromJsonObject<DynamicButtonData>()
                }
                4 -> { //分组书单
                    bookListData = it.fromJsonObject<BookListData>()
                    // Only style 2 rewrites the type, for example 4 becomes 21. Any other style
                    // keeps 4.
                    if (this.style == 2) {
                        this.cardType = 21
                    }
                }
                5 -> { //福利书单
                    bookListData = it.fromJsonObject<BookListData>()
                    // Works the same way as type 4, but a welfare book list with style 2 becomes
                    // 23.
                    if (this.style == 2) {
                        this.cardType = 23
                    }
                }
                6 -> { //榜单
                    rankData = it.fromJsonObject<RankDataWrap>()
                }
                7 -> { //动态banner
                    bookListData = it.fromJsonObject<BookListData>()

                    // Style 1 and every unlisted style both yield 71, so the value 7 never
                    // survives this branch.
                    when (this.style) {
                        1 -> {
                            this.cardType = 71
                        }
                        2 -> {
                            this.cardType = 72
                        }
                        else -> {
                            this.cardType = 71
                        }
                    }
                }
                9 -> { //动态分组书单
                    bookListData = it.fromJsonObject<BookListData>()
                    // Styles 5 and 6 collapse to 20. A style outside 1 to 6 leaves cardType at 9.
                    when (this.style) {
                        1 -> {
                            this.cardType = 22
                        }
                        2 -> {
                            this.cardType = 25
                        }
                        3 -> {
                            this.cardType = 24
                        }
                        4 -> {
                            this.cardType = 81
                        }
                        5, 6 -> {
                            this.cardType = 20
                        }
                    }
                }
                10 -> { //播报
                    broadcastData = it.fromJsonObject<BroadcastData>()
                }
                12 -> { //动态双图
                    bookListData = it.fromJsonObject<BookListData>()
                    // Styles outside 1 to 3 keep 12. Style 1 yields 17, which is also the raw
                    // hot-tag type, so running buildWrapper again would reparse this card's data
                    // as HotTagDataWrap.
                    when (this.style) {
                        1 -> {
                            this.cardType = 17
                        }
                        2 -> {
                            this.cardType = 26
                        }
                        3 -> {
                            this.cardType = 19
                        }
                    }
                }
                13 -> {
                    topicRankData = it.fromJsonObject<TopicRankList>()
                }
                14 -> {
                    topicStoryList = it.fromJsonObject<TopicStoryList>()
                }
                15 -> {
                    topicRecommendData = it.fromJsonObject<TopicRecommendList>()
                }
                16 -> {
                    storyCreationData = it.fromJsonObject<CreationItem>()
                }
                17 -> { //热门标签
                    hotTagData = it.fromJsonObject<HotTagDataWrap>()
                }
                18 -> { //头部榜单
                    rankDataSingle = it.fromJsonObject<RankData>()
                }
                else -> { //其他类型均按书单解析
                    bookListData = it.fromJsonObject<BookListData>()
                }
            }
        }
    }

}
