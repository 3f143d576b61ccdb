/*
 * Holds a settings record that Gson fills from a JSON object, with each property bound to an
 * exact, case-sensitive key by its SerializedName annotation. As a data class, it gets equals,
 * hashCode, toString, copy and componentN functions over every constructor property.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

/**
 * Only disableChapterReviewShareToProgram and readPageVideoTimes have Kotlin default values, and
 * those defaults apply only when Kotlin code calls the constructor and leaves those arguments out.
 * categoryText stays a raw Gson JsonObject, so callers must read its nested keys themselves.
 * videoCacheSize, NavBarColor and DefaultTab are var, so they can change after creation. Because
 * they are also constructor properties, changing one changes this object's equals and hashCode
 * results. That can break lookups if the instance is already a key in a hash-based collection.
 */
data class CloudSettingBean(
        @SerializedName("IsFreshmanAnimationOpen")
        val isFreshmanAnimationOpen: Int,
        @SerializedName("RechargeAlertUrl")
        val rechargeAlertUrl: String,
        @SerializedName("SpeechServiceApkUrl")
        val speechServiceApkUrl: String,
        @SerializedName("FreeBalanceBuyHours")
        val freeBalanceBuyHours: String,
        @SerializedName("AutoTrackerVer")
        val autoTrackerVer: String,
        @SerializedName("AutoTrackerUrl")
        val autoTrackerUrl: String,
        @SerializedName("WXMiniProgramUserName")
        val wXMiniProgramUserName: String,
        @SerializedName("SanJiangText")
        val sanJiangText: String,
        @SerializedName("QingYunText")
        val qingYunText: String,
        @SerializedName("ChoiceChatText")
        val choiceChatText: String,
        @SerializedName("ChoiceChatActionUrl")
        val choiceChatActionUrl: String,
        @SerializedName("EnableAuthorShare")
        val enableAuthorShare: Int,
        @SerializedName("DisableShareToProgramForChapterReview")
        val disableShareToProgramForChapterReview: Int,
        @SerializedName("DisableShareToProgramForChapterReviewNew")
        val disableShareToProgramForChapterReviewNew: Int,
        @SerializedName("EnableOriginJingPai")
        val enableOriginJingPai: Int,
        @SerializedName("ChoiceRecFeedText")
        val choiceRecFeedText: String,
        @SerializedName("ShowChoiceRecFeed")
        val showChoiceRecFeed: Int,
        @SerializedName("FreshmanIcon")
        val freshmanIcon: String,
        @SerializedName("FreshmanTitle")
        val freshmanTitle: String,
        @SerializedName("FreshmanSubTitle")
        val freshmanSubTitle: String,
        @SerializedName("FreshmanTips")
        val freshmanTips: String,
        @SerializedName("BookMarkMaxCnt")
        val bookMarkMaxCnt: Int,
        @SerializedName("ProSegmentSize")
        val proSegmentSize: Int,
        @SerializedName("ProSegmentPageSize")
        val proSegmentPageSize: Int,
        @SerializedName("EnableMidPageInRealFlip")
        val enableMidPageInRealFlip: Int,
        @SerializedName("CategoryText")
        val categoryText: JsonObject,
        @SerializedName("DisableChapterReviewShareToProgram")
        val disableChapterReviewShareToProgram: Int = 0,
        @SerializedName("OfferWallTypeSetting")
        val offerWallTypeSetting: String,
        @SerializedName("TeenShowFreq")
        val teenShowFreq: Int,
        @SerializedName("VideoCacheSize")
        var videoCacheSize: Int,
        @SerializedName("NavBarColor")
        var NavBarColor: String,
        @SerializedName("DefaultTab")
        var DefaultTab: Int,
        @SerializedName("ReadPageVideoTimes")
        val readPageVideoTimes: String = "",
        @SerializedName("EnableThreeReport")
        val enableThreeReport: String
) {

}
